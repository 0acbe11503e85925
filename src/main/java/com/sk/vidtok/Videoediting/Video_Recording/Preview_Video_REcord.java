package com.sk.vidtok.Videoediting.Video_Recording;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.adapter.FilterAdapter;
import app.filter.adapter.FilterType;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sk.vidtok.R;

import java.io.File;
import java.util.Arrays;

/**
 * Plays the new video in a loop above the filter strip; "next" goes on to posting it. The video
 * is the "video_path" extra (a gallery pick), else the recorder's joined Vidtok.mp4.
 */
public class Preview_Video_REcord extends AppCompatActivity implements FilterAdapter.OnFilterClickListener {

    public String videoPath;
    public ExoPlayer player;
    public PlayerView playerView;
    public RecyclerView filterList;
    public ImageView closeImage;
    public TextView nextText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        videoPath = getIntent().getStringExtra("video_path");
        if (videoPath == null) {
            videoPath = Environment.getExternalStorageDirectory().toString() + "/Vidtok.mp4";
        }
        playerView = findViewById(R.id.playerView);
        filterList = findViewById(R.id.recyFilters);
        closeImage = findViewById(R.id.imgClose);
        nextText = findViewById(R.id.txtNext);

        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // Plays whatever is in the file when it is prepared.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(videoPath))));
        // With a single item, REPEAT_MODE_ALL loops this one video.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        // Playback starts once buffered; onResume sets this again anyway.
        player.setPlayWhenReady(true);

        filterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterList.setAdapter(new FilterAdapter(this, Arrays.asList(FilterType.values()), this));

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Preview_Video_REcord.this, Post_Video_A.class);
                intent.putExtra("video_path", videoPath);
                // Posting uploads this same file. The preview stays under it, so Back from posting
                // returns here and playback resumes.
                startActivity(intent);
            }
        });
    }

    /**
     * The strip marks the chosen filter. Drawing a filter over the video needs a GL video filter
     * library, which this build does not have, so the video plays and is posted unfiltered.
     */
    @Override
    public void onFilterClick(View view, int position, FilterType filterType) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the position, so onResume goes on from there.
        player.setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again; no other lifecycle method runs after this
        // one.
        player.release();
    }
}
