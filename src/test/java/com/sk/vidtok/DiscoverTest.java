/*
 * Exercises the Discover tab end to end against the test backend. It covers the auto-turning
 * banners and the banner timer's thread. It covers the hashtag rows and each hashtag's page with
 * its paged grid. It covers the full-screen list those thumbnails open, including playback after
 * leaving, the next page, and the comment panel across recreation. Helpers open Discover, wait for
 * a playing video and return its row's text. postVideo adds videos through the same multipart
 * upload endpoint the app uses, so counts can be raised before a screen loads.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.fragments.DiscoverFragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.ViewAllVidTokVideoListActivity;
import com.sk.vidtok.Activity.ViralBannerActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

/** J21, J22, J23: Discover's banners and hashtag rows, a hashtag's page, its videos full screen (and their next page). */
public class DiscoverTest extends AppTest {

    @Test
    public void discoverShowsBannersAndHashtagRows() {
        View discover = openDiscover();
        ViewPager banners = discover.findViewById(R.id.viewPagerBanner);
        waitFor("the banners", () -> banners.getAdapter() != null);
        // The default seed gives two banners.
        assertEquals(2, banners.getAdapter().getCount());
        String rows = shown(discover.findViewById(R.id.ListMainDataDashboard));
        assertTrue(rows, rows.contains("dance") && rows.contains("travel"));
    }

    @Test
    public void threeBannersTurnWhileDiscoverStaysOpen() throws Exception {
        // The seed is copied as JSON and given a third banner that reuses an existing image name;
        // restartBackend then serves the changed data.
        JSONObject seed = seed();
        seed.getJSONArray("banners").put(new JSONObject().put("banner_id", 3).put("banner_name", "Food fest").put("banner_image", "banner_1.png"));
        restartBackend(seed);
        View discover = openDiscover();
        ViewPager banners = discover.findViewById(R.id.viewPagerBanner);
        // Current item 2 can only be reached if the pager advances twice on its own while Discover
        // stays up.
        waitFor("the third banner", () -> banners.getAdapter() != null && banners.getCurrentItem() == 2);
        assertEquals(3, banners.getAdapter().getCount());
        // Confirms the banner turning happened with Discover still attached rather than after
        // leaving it.
        assertTrue(discover.isAttachedToWindow());
    }

    @Test
    public void leavingDiscoverEndsItsBannerTimer() {
        // Timer threads are counted before Discover opens, so other tests' timers do not affect
        // the result.
        long before = timers();
        openDiscover();
        // Opening Discover must start exactly one new timer thread.
        assertEquals(before + 1, timers());
        DashboardActivity.bottomNavigation.findViewById(R.id.page_home).performClick();
        // Switching to home must end that timer, bringing the count back to where it started.
        waitFor("the banner timer ended", () -> timers() == before);
    }

    @Test
    public void aHashtagRowOpensItsOwnPage() {
        View discover = openDiscover();
        DashboardActivity dashboard = (DashboardActivity) discover.getContext();
        ((DiscoverFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.container)).onItemClick(discover, 0);
        ViralBannerActivity page = next(ViralBannerActivity.class);
        String shown = shown(page.getWindow().getDecorView());
        // With the seeded data, the dance hashtag's page shows a count of 2.
        assertTrue(shown, shown.contains("dance") && ((TextView) page.findViewById(R.id.txtViews)).getText().toString().equals("2"));
    }

    @Test
    public void viewAllOpensTheHashtagPageAndItsGridTheVideos() throws Exception {
        // One more dance video on top of the seeded two makes three, so the grid below expects 3
        // cells and a count of "3".
        postVideo("4", "Dance at the nets", "#dance");
        View discover = openDiscover();
        View danceRow = ((RecyclerView) discover.findViewById(R.id.ListMainDataDashboard)).getChildAt(0);
        assertEquals("dance", ((TextView) danceRow.findViewById(R.id.txtnameofhase)).getText().toString());
        danceRow.findViewById(R.id.txtViewUser).performClick();
        ViralBannerActivity page = next(ViralBannerActivity.class);
        RecyclerView grid = page.findViewById(R.id.recyListVideos);
        waitFor("the hashtag's grid", () -> grid.getChildCount() == 3);
        assertEquals("3", ((TextView) page.findViewById(R.id.txtViews)).getText().toString());
        // Tapping the grid's third cell opens that hashtag's videos in the full-screen list.
        grid.getChildAt(2).performClick();
        String shown = fullScreen(next(ViewAllVidTokVideoListActivity.class));
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("#dance #morning"));
    }

    @Test
    public void thumbnailOpensTheHashtagVideosFullScreenAndPlaysAgainAfterLeavingTheApp() {
        ViewAllVidTokVideoListActivity activity = openSecondVideo();
        String shown = fullScreen(activity);
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("#dance #morning"));
        leaveAndReturn(activity);
        // After leaving the app and returning, the current player must be set to play again.
        assertTrue(activity.currentPlayer.getPlayWhenReady());
    }

    @Test
    public void aVideoOpenedAgainPlaysAgain() {
        View discover = openDiscover();
        RecyclerView strip = discover.findViewById(R.id.ListMainDataDashboard).findViewById(R.id.recyVideoList);
        waitFor("a video strip", () -> strip.getChildCount() > 1);
        strip.getChildAt(1).findViewById(R.id.imgVideoIN).performClick();
        ViewAllVidTokVideoListActivity first = next(ViewAllVidTokVideoListActivity.class);
        fullScreen(first);
        // The back image closes the first full-screen screen; tapping the same thumbnail again
        // must start playback on a new one.
        first.findViewById(R.id.imgback).performClick();
        strip.getChildAt(1).findViewById(R.id.imgVideoIN).performClick();
        String shown = fullScreen(next(ViewAllVidTokVideoListActivity.class));
        assertTrue(shown, shown.contains("Asha Rao"));
    }

    @Test
    public void theEndOfTheFullScreenListLoadsTheNextPage() {
        ViewAllVidTokVideoListActivity activity = openSecondVideo();
        fullScreen(activity);
        RecyclerView list = activity.findViewById(R.id.recylerviewAllVideos);
        // Scrolling a full height past the end of the list triggers the next page; the static
        // videoList grows beyond the 3 loaded first.
        list.scrollBy(0, list.getHeight());
        waitFor("the next page", () -> ViewAllVidTokVideoListActivity.videoList.size() > 3);
        String shown = fullScreen(activity);
        // The video shown after the page load is a different owner's, with different hashtags.
        assertTrue(shown, shown.contains("Ravi Kumar") && shown.contains("#dance #challenge"));
    }

    @Test
    public void everyVideoOfTheHashtagListPlaysBeforeItGoesOnUntilNoneIsLeft() throws Exception {
        View discover = openDiscover();
        RecyclerView strip = discover.findViewById(R.id.ListMainDataDashboard).findViewById(R.id.recyVideoList);
        waitFor("a video strip", () -> strip.getChildCount() > 1);
        strip.getChildAt(0).findViewById(R.id.imgVideoIN).performClick();
        ViewAllVidTokVideoListActivity activity = next(ViewAllVidTokVideoListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recylerviewAllVideos);
        String played = "";
        // Four positions are checked; only the first is read without scrolling, and each step
        // records the owner and that row's like count.
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                list.scrollBy(0, list.getHeight());
            }
            played += (fullScreen(activity).contains("Asha Rao") ? "asha:" : "ravi:")
                    + ((TextView) list.getChildAt(0).findViewById(R.id.like_txt)).getText() + " ";
        }
        // dance's videos are ravi's and asha's, with their likes; the list then goes on with both again
        assertEquals("ravi:1 asha:2 ravi:1 asha:2 ", played);
        // Deletes both videos of the dance list named here, so the server has none left for the
        // next page.
        ask("vidtok_video_delete.php", "user_id", "1", "video_id", "1");
        ask("vidtok_video_delete.php", "user_id", "2", "video_id", "4");
        list.scrollBy(0, list.getHeight());
        // After one more scroll, the screen must settle with the list visible and the progress bar
        // gone even though nothing was loaded.
        waitFor("the list again", () -> list.getVisibility() == View.VISIBLE && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void theHashtagGridLoadsEachPageOnce() throws Exception {
        // Nine more dance videos plus the seeded two give 11 in total: a first page of 10 and a
        // second page of 1.
        for (int i = 0; i < 9; i++) {
            postVideo("4", "Dance " + i, "#dance");
        }
        View discover = openDiscover();
        ((RecyclerView) discover.findViewById(R.id.ListMainDataDashboard)).getChildAt(0).findViewById(R.id.txtViewUser).performClick();
        ViralBannerActivity page = next(ViralBannerActivity.class);
        RecyclerView grid = page.findViewById(R.id.recyListVideos);
        // Scrolling before the first page arrives asks for a load while one is still pending.
        grid.smoothScrollBy(0, 100); // before the first page shows
        waitFor("the first page", () -> grid.getChildCount() == 10);
        grid.smoothScrollBy(0, grid.getHeight());
        waitFor("the second page", () -> grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && grid.getChildCount() >= 11);
        // Waits a full second so any duplicate page answer has time to land.
        long end = System.currentTimeMillis() + 1000;
        waitFor("any later answer", () -> System.currentTimeMillis() > end);
        // Exactly 11 cells means every page was added once; a duplicate load would push the count
        // above 11.
        assertEquals(11, grid.getChildCount());
    }

    @Test
    public void theCommentPanelOfAFullScreenVideoComesBackWhenItsScreenIsRecreated() {
        signIn("1", "asha", "Asha Rao");
        ViewAllVidTokVideoListActivity activity = openSecondVideo();
        fullScreen(activity);
        ((RecyclerView) activity.findViewById(R.id.recylerviewAllVideos)).getChildAt(0).findViewById(R.id.comment_layout).performClick();
        waitFor("the comment panel", () -> activity.getSupportFragmentManager().findFragmentById(R.id.commentContainer) != null);
        ViewAllVidTokVideoListActivity again = recreate(activity);
        // The recreated screen must restore the panel fragment and show its content again.
        waitFor("the comment panel again", () -> again.getSupportFragmentManager().findFragmentById(R.id.commentContainer) != null
                && shown(again.getSupportFragmentManager().findFragmentById(R.id.commentContainer).getView()).contains("comments"));
    }

    private static long timers() {
        // Counts live java.util.Timer threads by their default "Timer-" name prefix.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** Opens Discover and taps the second video of its first hashtag row; returns the full-screen list. */
    private static ViewAllVidTokVideoListActivity openSecondVideo() {
        View discover = openDiscover();
        RecyclerView strip = discover.findViewById(R.id.ListMainDataDashboard).findViewById(R.id.recyVideoList);
        // At least two children are needed because the tap goes to index 1.
        waitFor("a video strip", () -> strip.getChildCount() > 1);
        strip.getChildAt(1).findViewById(R.id.imgVideoIN).performClick();
        return next(ViewAllVidTokVideoListActivity.class);
    }

    /** Opens the Dashboard and taps Discover in the bottom navigation; returns the Discover screen. */
    private static View openDiscover() {
        DashboardActivity dashboard = openDashboard();
        dashboard.findViewById(R.id.page_discover).performClick();
        // Waits for both the Discover fragment and its first hashtag rows, so callers can read
        // rows at once.
        waitFor("Discover", () -> discover(dashboard) != null
                && ((RecyclerView) discover(dashboard).findViewById(R.id.ListMainDataDashboard)).getChildCount() > 0);
        return discover(dashboard);
    }

    private static View discover(DashboardActivity dashboard) {
        Fragment fragment = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        // Null while the container holds another fragment, or before the fragment has a view.
        return fragment instanceof DiscoverFragment ? fragment.getView() : null;
    }

    /** Waits until the full-screen list plays a video; returns what that video's page shows. */
    private static String fullScreen(ViewAllVidTokVideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recylerviewAllVideos);
        // Waits until the list is visible, has a row, has no pending adapter changes and has a
        // player attached to its first row's PlayerView.
        waitFor("a playing video", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0 && !list.hasPendingAdapterUpdates()
                && ((PlayerView) list.getChildAt(0).findViewById(R.id.playerview)).getPlayer() != null);
        return shown(list.getChildAt(0));
    }

    /** Posts a video as user userId does from the recorder (multipart upload). */
    private void postVideo(String userId, String name, String hashtags) throws Exception {
        // The multipart body is built by hand, with a fixed boundary that must match the
        // Content-Type header set below.
        String b = "----vidtok";
        String body = "";
        String[][] fields = {{"user_id", userId}, {"video_name", name}, {"hashtags", hashtags}, {"view_video", "Public"}};
        for (String[] f : fields) {
            // Each form field is a part opened by "--" plus the boundary, with CRLF line ends as
            // multipart requires.
            body += "--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n";
        }
        // The file part carries a few dummy bytes named v.mp4, and "--" after the last boundary
        // closes the body.
        body += "--" + b + "\r\nContent-Disposition: form-data; name=\"video\"; filename=\"v.mp4\"\r\n\r\nmp4\r\n--" + b + "--\r\n";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "vidtok_upload_video.php").openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST when the body is
        // written.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer; the upload must return 200.
        assertEquals(200, c.getResponseCode());
    }
}
