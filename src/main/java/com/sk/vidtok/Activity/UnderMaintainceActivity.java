package com.sk.vidtok.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sk.vidtok.R;

/**
 * Shown instead of the app while the server's config reports maintenance mode.
 */
public class UnderMaintainceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is shown; nothing here checks the config again or leaves the screen.
        setContentView(R.layout.activity_under_maintaince);
    }
}
