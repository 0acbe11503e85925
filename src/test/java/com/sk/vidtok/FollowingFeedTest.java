/*
 * Covers the Following tab of the Dashboard: its first video, scrolling to the last video and past
 * it, paging to a next page, and pull-to-refresh. openFollowing first waits for the For You feed,
 * then selects the tab. list and playing read the tab's RecyclerView and player from the static
 * MainFragment.followingFragment on every call, so a check always sees the current views. A row
 * counts as playing when its PlayerView holds the fragment's player.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.MainFragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.Activity.DashboardActivity;

import org.junit.Test;

/** J12: the Following tab shows the videos of the accounts the user follows, page by page, and reloads them past the last. */
public class FollowingFeedTest extends AppTest {

    @Test
    public void followingTabShowsFollowedAccountsVideos() {
        signIn("1", "asha", "Asha Rao");
        openFollowing();
        String first = shown(list().getChildAt(0));
        assertTrue(first, first.contains("Ravi Kumar") && first.contains("#dance #challenge"));
    }

    @Test
    public void swipingPastTheLastVideoReloadsTheFeed() {
        signIn("1", "asha", "Asha Rao");
        openFollowing();
        // One screen height moves one row, here to the last followed video.
        list().smoothScrollBy(0, list().getHeight());
        // The scroll must have settled, with the new row 0 bound to the player, before its text is
        // read.
        waitFor("the last video playing", () -> list().getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && playing(list().getChildAt(0)));
        assertTrue(shown(list().getChildAt(0)), shown(list().getChildAt(0)).contains("#travel #sunset"));
        list().smoothScrollBy(0, list().getHeight());
        // Scrolling past the last video must show the list again at scroll offset 0, playing its
        // first video.
        waitFor("the feed again from its start", () -> list().getVisibility() == View.VISIBLE
                && list().computeVerticalScrollOffset() == 0 && playing(list().getChildAt(0)));
        String first = shown(list().getChildAt(0));
        assertTrue(first, first.contains("Ravi Kumar") && first.contains("#dance #challenge"));
    }

    @Test
    public void swipingPastTheLastVideoOfAFullPageShowsTheNextPage() throws Exception {
        restartBackend(seedWithClips(10));
        signIn("1", "asha", "Asha Rao");
        openFollowing();
        for (int i = 0; i < 10; i++) {
            // scrollBy moves at once, without animation, so ten calls in a row reach the end of a
            // page of 10 clips.
            list().scrollBy(0, list().getHeight());
        }
        waitFor("the next page", () -> list().getVisibility() == View.VISIBLE && list().computeVerticalScrollOffset() == 0
                && playing(list().getChildAt(0)) && shown(list().getChildAt(0)).contains("#dance #challenge"));
    }

    @Test
    public void pullingDownReloadsTheFeedAndPlaysItsFirstVideo() {
        signIn("1", "asha", "Asha Rao");
        openFollowing();
        waitFor("the first video playing", () -> playing(list().getChildAt(0)));
        // Kept for an identity check, so the wait only passes once a new player object plays row
        // 0.
        Object before = MainFragment.followingFragment.player;
        pullDown(MainFragment.followingFragment.swipeRefresh);
        waitFor("the reloaded feed playing its first video", () -> MainFragment.followingFragment.player != before
                && list().computeVerticalScrollOffset() == 0 && playing(list().getChildAt(0)));
        assertTrue(shown(list().getChildAt(0)), shown(list().getChildAt(0)).contains("#dance #challenge"));
    }

    /** Opens the Dashboard and taps the Following tab; waits until its feed shows. */
    private static void openFollowing() {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard);
        TabLayout tabs = dashboard.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        waitFor("the Following feed", () -> list() != null && list().getVisibility() == View.VISIBLE && list().getChildCount() > 0);
    }

    private static boolean playing(View row) {
        // A null row, as from an empty list, counts as not playing.
        return row != null && MainFragment.followingFragment.player != null
                && ((PlayerView) row.findViewById(R.id.playerview)).getPlayer() == MainFragment.followingFragment.player;
    }

    private static RecyclerView list() {
        View view = MainFragment.followingFragment.getView();
        // Null while the fragment has no view yet.
        return view == null ? null : view.findViewById(R.id.recylerview);
    }
}
