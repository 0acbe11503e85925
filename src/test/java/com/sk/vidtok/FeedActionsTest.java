/*
 * Drives the For You feed the way a user would, then checks the result on screen and in the
 * backend. The tests tap the like button, send hand-built touch events for a tap and a double tap,
 * pull the list down, and scroll row by row past the end. Player state is read from the static
 * MainFragment.forYouFragment. Like state comes from the backend through liked. firstRow is also
 * used by FollowingFeedTest, which needs the For You feed ready before it switches tabs.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.MainFragment;

import com.sk.vidtok.Activity.DashboardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J11, J14, L6: liking a video of the For You feed, by the button and by double tap; tap pauses and plays; its next page and its end. */
public class FeedActionsTest extends AppTest {

    @Test
    public void likeButtonStoresTheLike() throws Exception {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        View row = firstRow(dashboard);
        assertTrue(shown(row), shown(row).contains("Ravi Kumar"));
        row.findViewById(R.id.like_layout).performClick();
        waitFor("the like stored", () -> liked("1", "4"));
        // The row is looked up again on each check rather than reusing row, so the count is read
        // from whichever view the feed shows after the like is stored.
        waitFor("the row showing 2 likes", () -> ((TextView) firstRow(dashboard).findViewById(R.id.like_txt)).getText().toString().equals("2"));
    }

    @Test
    public void doubleTapLikesAndTapPauses() throws Exception {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        View player = firstRow(dashboard).findViewById(R.id.playerview);
        // player is reached through the static fragment field and stays null until a video starts,
        // so it must be non-null before getPlayWhenReady is called on it.
        waitFor("the first video playing", () -> MainFragment.forYouFragment.player != null);
        assertTrue(MainFragment.forYouFragment.player.getPlayWhenReady());
        tap(player);
        waitFor("the tap pausing", () -> !MainFragment.forYouFragment.player.getPlayWhenReady());
        doubleTap(player);
        waitFor("the double tap like stored", () -> liked("1", "4"));
        // The player must be playing again after the double tap, so the gesture has to both store
        // the like and resume the video the single tap paused.
        assertTrue(MainFragment.forYouFragment.player.getPlayWhenReady());
    }

    @Test
    public void pullingDownReloadsTheFeedAndPlaysItsFirstVideo() {
        DashboardActivity dashboard = openDashboard();
        firstRow(dashboard);
        waitFor("the first video playing", () -> ProfileFromFeedTest.playing(Start.feed(), 0));
        // Kept for an identity check: the reload counts only when a different player object plays
        // row 0, not when the old one simply keeps running.
        Object before = MainFragment.forYouFragment.player;
        pullDown(MainFragment.forYouFragment.getView().findViewById(R.id.swiperefresh));
        waitFor("the reloaded feed playing its first video", () -> MainFragment.forYouFragment.player != before
                && ProfileFromFeedTest.playing(Start.feed(), 0));
        assertTrue(shown(firstRow(dashboard)), shown(firstRow(dashboard)).contains("Ravi Kumar"));
    }

    @Test
    public void everyVideoOfTheNextPagePlaysAndTheEndOfTheFeedShowsTheListAgain() throws Exception {
        restartBackend(seedWithClips(8));
        DashboardActivity dashboard = openDashboard();
        firstRow(dashboard);
        RecyclerView feed = Start.feed();
        // Each pass scrolls one screen height. Positions 1 to 11 must each play, while the twelfth
        // scroll goes past the last row, where only the list's visibility is checked.
        for (int i = 1; i <= 12; i++) {
            feed.scrollBy(0, feed.getHeight());
            // Copied into an effectively final local so the lambda can capture this pass's value.
            int position = i;
            waitFor("the feed's row " + i, () -> position == 12 ? feed.getVisibility() == View.VISIBLE
                    : ProfileFromFeedTest.playing(feed, position));
        }
        leaveAndReturn(dashboard);
        assertEquals(View.VISIBLE, feed.getVisibility());
        // One screen back up must land on index 11 and play it again, so leaving the app at the
        // end of the feed keeps the list and its position.
        feed.scrollBy(0, -feed.getHeight());
        waitFor("the last video playing again", () -> ProfileFromFeedTest.playing(feed, 11));
    }

    /** The first row of the For You feed that the dashboard shows, once it shows. */
    static View firstRow(DashboardActivity dashboard) {
        // The activity check rejects a fragment left from an earlier Dashboard. Attached,
        // non-empty and visible together mean row 0 has been laid out.
        waitFor("the For You feed", () -> Start.feed() != null && MainFragment.forYouFragment.getActivity() == dashboard
                && Start.feed().isAttachedToWindow() && Start.feed().getChildCount() > 0
                && Start.feed().getVisibility() == View.VISIBLE);
        return Start.feed().getChildAt(0);
    }

    boolean liked(String userId, String videoId) {
        try {
            // A video missing from the returned video_data counts as not liked. Any exception,
            // from the request or the JSON, is rethrown as AssertionError, which needs no throws
            // clause.
            JSONArray videos = ask("vidtok_getallvideos.php", "user_id", userId, "last_no", "0").getJSONArray("video_data");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject v = videos.getJSONObject(i);
                if (v.getString("video_id").equals(videoId)) {
                    return v.getString("like_flag").equals("true");
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view) {
        // Down and up share the down time t, so they form one gesture, with the release 50 ms
        // after the press.
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN);
        touch(view, t, t + 50, MotionEvent.ACTION_UP);
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN);
        touch(view, t, t + 50, MotionEvent.ACTION_UP);
        // The second press starts 100 ms after the first release and carries its own down time, so
        // the view receives two separate taps close together.
        touch(view, t + 150, t + 150, MotionEvent.ACTION_DOWN);
        touch(view, t + 150, t + 200, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, long down, long at, int action) {
        // Touches land at (100, 100) inside the view with no meta keys. recycle returns the event
        // to MotionEvent's pool, so it must not be used after dispatch.
        MotionEvent e = MotionEvent.obtain(down, at, action, 100, 100, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
