/*
 * Opens a trimmer on the video file whose path arrives in the intent and lets the user pick a
 * range. The selection callbacks are empty, so no range is kept.
 */
package com.sk.vidtok.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sk.vidtok.R;

import idv.luchafang.videotrimmer.VideoTrimmerView;

import java.io.File;

/**
 * Shows a trimmer for the video passed as "video_path".
 */
public class ChangeVideoEditProfileActivity extends AppCompatActivity implements VideoTrimmerView.OnSelectedRangeChangedListener {

    public VideoTrimmerView trimmerView;
    public String videoPath="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_video_edit_profile);
        trimmerView = findViewById(R.id.videoTrimmerView);

        // getStringExtra returns null when the extra is absent, and new File(null) then throws
        // NullPointerException, so callers must pass video_path.
        videoPath = getIntent().getStringExtra("video_path");

        // 30 * 1000L is 30000 and 3 * 1000L is 3000, which matches the millisecond units of the
        // range callbacks.
        trimmerView.setVideo(new File(videoPath))
        .setMaxDuration(30 *1000L)
        .setMinDuration(3 * 1000L)
        .setFrameCountInWindow(8)
        .setExtraDragSpace(10f)
        .setOnSelectedRangeChangedListener(this)
        .show();
    }

    @Override
    public void onSelectRangeStart() {
    }

    @Override
    public void onSelectRange(long startMs, long endMs) {
    }

    @Override
    public void onSelectRangeEnd(long startMs, long endMs) {
    }
}
