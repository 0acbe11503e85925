/*
 * Checks the backend's play counter against what the For You feed plays. Tests play the first or
 * second feed video, leave through another tab or the author's avatar, and read play_counter back
 * from the backend's all-videos list. playing() compares the For You fragment's shared player with
 * the one attached to a row, and answered() reads the pending video ids the app keeps in AppPrefs.
 * The expected counts, 65 for video 4 and 81 for video 3, are checked both to rise once and not to
 * rise twice.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.DashboardFragment;
import app.fragments.MainFragment;
import app.util.AppPrefs;

import com.google.android.exoplayer2.ui.PlayerView;

import com.sk.vidtok.Activity.DashboardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J19, J13: a video's avatar opens its author's profile; the videos watched are counted as plays. */
public class ProfileFromFeedTest extends AppTest {

    @Test
    public void watchedVideoIsCounted() throws Exception {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard);
        RecyclerView feed = Start.feed();
        // One feed height scrolls to the second video.
        feed.scrollBy(0, feed.getHeight());
        waitFor("the second video playing", () -> playing(feed, 1));
        // Leaving the feed for Discover is when the watched second video, id 3, is expected to be
        // counted.
        dashboard.findViewById(R.id.page_discover).performClick();
        waitFor("the play counted", () -> plays("3") == 81);
    }

    @Test
    public void theFirstVideoIsCountedAndNoVideoTwice() {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard);
        RecyclerView feed = Start.feed();
        waitFor("the first video playing", () -> playing(feed, 0));
        dashboard.findViewById(R.id.page_add_video).performClick();
        // Both must hold: the count reached the server and the app cleared its pending ids, so the
        // second round starts from nothing pending.
        waitFor("the first play counted", () -> plays("4") == 65 && answered());
        feed.scrollBy(0, feed.getHeight());
        waitFor("the second video playing", () -> playing(feed, 1));
        dashboard.findViewById(R.id.page_add_video).performClick();
        waitFor("the second play counted", () -> plays("3") == 81);
        // Video 4 still reads 65 after the second send, so the first video was not counted again.
        assertEquals(65, plays("4"));
    }

    @Test
    public void avatarOpensTheAuthorsProfileAndCountsTheVideoOnce() {
        DashboardActivity dashboard = openDashboard();
        View row = FeedActionsTest.firstRow(dashboard);
        waitFor("the first video playing", () -> playing(Start.feed(), 0));
        row.findViewById(R.id.user_pic).performClick();
        // One second of margin after everything else settles gives any second count time to arrive
        // before the final check.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the profile page and every answer", () -> DashboardFragment.pager.getCurrentItem() == 1 && profile() != null
                && shown(profile()).contains("ravi") && answered() && System.currentTimeMillis() > settled);
        assertEquals(65, plays("4"));
    }

    /** True once the app has the counter's answer: it lets go of the ids it sent. */
    private static boolean answered() {
        // The default "[{}]" is not empty, so a missing key reads as not answered; only an empty
        // stored string counts.
        return new AppPrefs(RuntimeEnvironment.getApplication()).getStringByKey("arrayvideoid", "[{}]").isEmpty();
    }

    static boolean playing(RecyclerView feed, int position) {
        // A row plays when its PlayerView holds the very player the For You fragment shares; a row
        // without a view holder counts as not playing.
        return MainFragment.forYouFragment.player != null && feed.findViewHolderForAdapterPosition(position) != null
                && ((PlayerView) feed.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.playerview)).getPlayer() == MainFragment.forYouFragment.player;
    }

    private static View profile() {
        // Page 1 of the dashboard pager is read as the profile; its view is null until the
        // fragment creates it.
        return ((DashboardFragment.FragmentAdapter) DashboardFragment.pager.getAdapter()).fragments.get(1).getView();
    }

    private int plays(String videoId) {
        try {
            // A video missing from the answer gives -1, and any JSON or number error fails the
            // test.
            JSONArray videos = ask("vidtok_getallvideos.php", "user_id", "", "last_no", "0").getJSONArray("video_data");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject v = videos.getJSONObject(i);
                if (v.getString("video_id").equals(videoId)) {
                    return Integer.parseInt(v.getString("play_counter"));
                }
            }
            return -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
