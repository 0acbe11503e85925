/*
 * The pager builds the three slides on demand. The get-started button goes straight to
 * openDashboard when PermissionHelper reports the media permissions held; otherwise it requests
 * them with permissionCode and continues from onRequestPermissionsResult. openDashboard records
 * that the first launch is over, starts DashboardActivity as the root of a fresh task and finishes
 * this screen.
 */
package com.sk.vidtok.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.DashboardFragment;
import app.fragments.WelcomeSlide1Fragment;
import app.fragments.WelcomeSlide2Fragment;
import app.fragments.WelcomeSlide3Fragment;
import app.util.PermissionHelper;
import app.util.WelcomePrefs;

import com.sk.vidtok.R;

/**
 * First-run screen: shows the three welcome slides and asks for the camera, storage and audio
 * permissions; after that the first launch is over and the dashboard opens.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results that arrive with any other code
     * are ignored.
     */
    public int permissionCode = 100;
    public ViewPager slidePager;
    public TextView startText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        slidePager = findViewById(R.id.welcomePager);
        startText = findViewById(R.id.txtGetStarted);

        // FragmentStatePagerAdapter calls getItem only when a page is needed and may destroy pages
        // that are off screen, so each call returns a new fragment.
        slidePager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With getCount at 3, positions run from 0 to 2, so position 2 falls through to
                // the third slide.
                if (position == 0) {
                    return new WelcomeSlide1Fragment();
                } else if (position == 1) {
                    return new WelcomeSlide2Fragment();
                }
                return new WelcomeSlide3Fragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionHelper.hasMediaPermissions(PermissionActivity.this)) {
                    openDashboard();
                } else {
                    PermissionHelper.requestMediaPermissions(PermissionActivity.this, permissionCode);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dashboard opens whether or not the permissions were granted.
        if (requestCode == permissionCode) {
            openDashboard();
        }
    }

    public void openDashboard() {
        // The flag is saved before the dashboard starts, so it is stored even though this screen
        // ends right after.
        new WelcomePrefs(this).setFirstTimeLaunch(false);
        // Clears the static pager field in DashboardFragment, as OtpVerificationActivity also does
        // before opening the dashboard.
        DashboardFragment.pager = null;
        Intent intent = new Intent(PermissionActivity.this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
