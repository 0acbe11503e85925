/*
 * Shows the current user's following and followers lists as two tabs over a ViewPager backed by
 * FollowTabsAdapter. The "followrs" extra picks the starting tab. The close button pauses the main
 * feed's player before finishing.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FollowTabsAdapter;
import app.fragments.MainFragment;
import app.util.AppPrefs;

import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.R;

public class FollowActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FollowTabsAdapter pagerAdapter;
    /**
     * Static copy of the requested tab (1 means followers, anything else following), which code
     * outside this activity can read.
     */
    public static int followTab = 0;

    public Context context;
    public AppPrefs session;

    public TextView userNameView;
    public ImageView closeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        context = this;
        session = new AppPrefs(context);

        setupViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the adapter to refresh its pages on each return, so lists changed elsewhere can be
        // redrawn.
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    public void setupViews() {
        tabLayout = findViewById(R.id.tabs_login);
        userNameView = findViewById(R.id.txtUserNameAcc);

        closeView = findViewById(R.id.imgClose);
        viewPager = (ViewPager) findViewById(R.id.viewpagerLogin);

        tabLayout.addTab(tabLayout.newTab().setText("FOLLOWING"));
        tabLayout.addTab(tabLayout.newTab().setText("FOLLOWERS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new FollowTabsAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        followTab = getIntent().getIntExtra("followrs", 0);

        userNameView.setText(session.getUsername());

        // Example: an extra of 1 opens FOLLOWERS, while 0, a missing extra or any other number
        // opens FOLLOWING.
        if (followTab == 1)
            viewPager.setCurrentItem(1);
        else
            viewPager.setCurrentItem(0);

        // Closing pauses playback through the static MainFragment.forYouFragment player, so the
        // feed does not resume playing on its own. The null check covers the case where no player
        // has been created yet.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause the feed's player before leaving
                if (MainFragment.forYouFragment.player != null)
                    MainFragment.forYouFragment.player.setPlayWhenReady(false);


                finish();
            }
        });

    }
}
