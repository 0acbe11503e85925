/*
 * Shows the searched text in its header above a tab strip and a pager of result pages. The pager
 * takes its pages from SearchTabsAdapter and the TabLayout builds its tabs from that pager, so the
 * adapter must be set first. The close icon only finishes the activity.
 */
package com.sk.vidtok.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SearchTabsAdapter;

import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.R;

/**
 * Search results for the text in the "searchData" extra, in three tabs (users, videos, sounds).
 * The tabs read the text from AppPrefs' searchtxt, which the caller stores.
 */
public class SearchTagActivity extends AppCompatActivity {

    public ImageView closeImage;
    public TextView searchText;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag);
        closeImage = findViewById(R.id.imgClose);
        searchText = findViewById(R.id.txtSearch);
        tabLayout = findViewById(R.id.searchTabs);
        viewPager = findViewById(R.id.searchPager);

        // A missing extra gives null, which a TextView shows as empty text.
        searchText.setText(getIntent().getCharSequenceExtra("searchData"));
        viewPager.setAdapter(new SearchTabsAdapter(getSupportFragmentManager()));
        // setupWithViewPager takes the tabs and their titles from the adapter already set on the
        // pager.
        tabLayout.setupWithViewPager(viewPager);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
