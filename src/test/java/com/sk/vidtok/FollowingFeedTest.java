package com.sk.vidtok;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.MainFragment;

import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.Activity.DashboardActivity;

import org.junit.Test;

/** J12: the Following tab shows the videos of the accounts the user follows. */
public class FollowingFeedTest extends AppTest {

    @Test
    public void followingTabShowsFollowedAccountsVideos() {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard);
        TabLayout tabs = dashboard.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        waitFor("the Following feed", () -> list() != null && list().getVisibility() == View.VISIBLE && list().getChildCount() > 0);
        String first = shown(list().getChildAt(0));
        assertTrue(first, first.contains("Ravi Kumar") && first.contains("#dance #challenge"));
    }

    private static RecyclerView list() {
        View view = MainFragment.followingFragment.getView();
        return view == null ? null : view.findViewById(R.id.recylerview);
    }
}
