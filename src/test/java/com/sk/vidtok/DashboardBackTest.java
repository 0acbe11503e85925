/*
 * Checks the Dashboard's back handling, with one case per test. On the home tab, a first press
 * only shows a toast and a second press finishes the activity. From Discover, back returns to the
 * home tab. On the feed's profile page, back pages back to the feed. With the comment panel open,
 * back removes the panel without finishing. State is read through the static bottomNavigation and
 * DashboardFragment.pager fields and through the fragment held in R.id.container.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.fragments.DashboardFragment;
import app.fragments.DiscoverFragment;

import com.sk.vidtok.Activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** L7: back on the Dashboard closes the comment panel, goes home, back to the feed page, and on home exits at the second press. */
public class DashboardBackTest extends AppTest {

    @Test
    public void backOnHomeExitsOnTheSecondPress() {
        DashboardActivity dashboard = openDashboard();
        // Reaching the first feed row makes sure the home feed has loaded before back is pressed.
        FeedActionsTest.firstRow(dashboard);
        dashboard.onBackPressed();
        assertEquals("Press again back to exit!", ShadowToast.getTextOfLatestToast());
        // After the first press only the toast is expected; the activity keeps running.
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        // isFinishing turns true once finish() has been called, so the second press must end the
        // Dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backFromAnotherTabReturnsHome() {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard);
        dashboard.findViewById(R.id.page_discover).performClick();
        // Switching tabs replaces the fragment in R.id.container, so the check is made on its
        // type.
        waitFor("Discover", () -> container(dashboard) instanceof DiscoverFragment);
        dashboard.onBackPressed();
        // Both the fragment and the bottom navigation's selected item must be back on home.
        waitFor("home", () -> container(dashboard) instanceof DashboardFragment
                && DashboardActivity.bottomNavigation.getSelectedItemId() == R.id.page_home);
        FeedActionsTest.firstRow(dashboard);
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void backOnTheProfilePageReturnsToTheFeed() {
        DashboardActivity dashboard = openDashboard();
        // Tapping the row's user picture moves the pager to page 1, the profile page.
        FeedActionsTest.firstRow(dashboard).findViewById(R.id.user_pic).performClick();
        waitFor("the profile page", () -> DashboardFragment.pager.getCurrentItem() == 1);
        // On page 1, back must page the pager to 0 rather than toast or exit.
        dashboard.onBackPressed();
        waitFor("the feed page", () -> DashboardFragment.pager.getCurrentItem() == 0);
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void backClosesTheCommentPanel() {
        // Signing in matters here: for a guest the comment tap only raises a toast, and no panel
        // opens.
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard).findViewById(R.id.comment_layout).performClick();
        waitFor("the comment panel", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.commentContainer) != null);
        dashboard.onBackPressed();
        // The panel counts as closed once the comment container holds no fragment.
        waitFor("the panel closed", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.commentContainer) == null);
        assertFalse(dashboard.isFinishing());
    }

    private static Object container(DashboardActivity dashboard) {
        // Typed as Object because callers only test the fragment's type.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
