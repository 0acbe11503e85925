/*
 * Reads every video in the device's MediaStore into GalleryVideo entries and shows them in a
 * three-column grid through GalleryVideoAdapter. The adapter calls onVideoClick back with the
 * picked entry. The list is filled synchronously in onCreate before the empty-state text and the
 * adapter are set, so both see the full list. A pick passes the file path on as "video_path" and
 * closes this screen.
 */
package com.sk.vidtok.Videoediting.Video_Recording.GalleryVideos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.video.GalleryVideo;
import app.gallery.video.GalleryVideoAdapter;

import com.sk.vidtok.Activity.ChangeVideoEditProfileActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Videoediting.Video_Recording.Preview_Video_REcord;

import java.util.ArrayList;

/**
 * Lists the videos on the device, newest first. A pick goes on to the profile video editor when
 * the profile opened this screen ("isProfileVideo" extra), otherwise to the recording preview.
 */
public class GalleryVideos_A extends AppCompatActivity implements GalleryVideoAdapter.OnVideoClickListener {

    public ArrayList<GalleryVideo> videos;
    public RecyclerView videoList;
    public TextView noDataText;
    public ImageView closeImage;
    public boolean isProfileVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_videos);
        // Defaults to false, so a caller that doesn't set the extra goes to the recording preview.
        isProfileVideo = getIntent().getBooleanExtra("isProfileVideo", false);
        closeImage = findViewById(R.id.imgClose);
        videoList = findViewById(R.id.recyGalleryVideos);
        noDataText = findViewById(R.id.txtNoVideos);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        videos = new ArrayList<>();
        loadVideos();
        // With no videos, or when the query gave no cursor, the "no videos" text shows over an
        // empty grid.
        noDataText.setVisibility(videos.size() > 0 ? View.GONE : View.VISIBLE);
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setAdapter(new GalleryVideoAdapter(this, videos, this));
    }

    public void loadVideos() {
        // The cursor reads these columns by position, 0 to 2, so their order here must match the
        // getString and getLong calls below.
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                GalleryVideo video = new GalleryVideo();
                video.filePath = cursor.getString(0);
                // The thumbnail is taken from the video file itself.
                video.thumbUrl = video.filePath;
                video.title = cursor.getString(1);
                // MediaStore's DATE_ADDED counts seconds since the epoch.
                video.timestamp = cursor.getLong(2);
                videos.add(video);
            }
            cursor.close();
        }
    }

    @Override
    public void onVideoClick(int position, GalleryVideo video, View view) {
        Intent intent;
        if (isProfileVideo) {
            intent = new Intent(this, ChangeVideoEditProfileActivity.class);
        } else {
            intent = new Intent(this, Preview_Video_REcord.class);
        }
        intent.putExtra("video_path", video.filePath);
        startActivity(intent);
        // Finishing here means Back from the next screen skips the gallery.
        finish();
    }
}
