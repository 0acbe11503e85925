/*
 * Exercises the Me tab. The tests cover its header counts and tabs, and playing a video from the
 * grid in the player activity. They use the action sheet to delete a video or switch it between
 * private and public, and check paging and wrap-around in the player lists. openMe signs in asha
 * and waits for ProfileFragment2 in the container. tab selects a profile tab and returns its grid.
 * playMyVideo taps a cell and returns the player activity. sheetAction opens the share sheet and
 * taps one of its buttons. Backend state is confirmed through viewVideo or a direct ask after each
 * change.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.ProfileFragment2;
import app.fragments.VideoActionSheet;

import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.LockPrivateVideoViewAllVidTokVideoListActivity;
import com.sk.vidtok.Activity.PrivateVideoViewAllVidTokVideoListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J26-J30: my profile (Me tab), my videos grid and player, delete, private/public, my private videos. */
@Config(qualifiers = "w411dp-h891dp")
public class MyProfileTest extends AppTest {

    /**
     * Every test in this class runs on a screen of this width and height.
     */
    @Test
    public void meTabShowsMyProfileAndMyLikes() {
        ProfileFragment2 profile = openMe();
        String header = shown(profile.getView());
        assertTrue(header, header.contains("Asha Rao") && header.contains("(#asha)") && header.contains("2 Videos")
                && header.contains("Dancer and foodie") && header.contains("1 | Following | 2 | Followers | 2 | Likes"));
        RecyclerView likes = tab(profile, 1);
        // Tab 1 lists the videos asha liked; the seed has one, whose cell shows 80.
        assertEquals("asha's one liked video", 1, likes.getChildCount());
        assertTrue(shown(likes), shown(likes).contains("80"));
    }

    @Test
    public void myVideoPlaysFromTheGridAndIsDeletedFromTheShareSheet() throws Exception {
        PrivateVideoViewAllVidTokVideoListActivity player = playMyVideo(1);
        assertTrue(shown(row(player)), shown(row(player)).contains("#dance #morning"));
        sheetAction(player, R.id.delete_layout);
        waitFor("the player to close", player::isFinishing);
        assertEquals("Video Delete Successfully", ShadowToast.getTextOfLatestToast());
        // last_no is empty and both ids are 1, so this asks for asha's own videos. The deleted one
        // must be gone and the other kept.
        String left = ask("vidtok_videodata_user_wise.php", "user_id", "1", "video_user_id", "1", "last_no", "").toString();
        assertTrue(left, left.contains("Street food tour") && !left.contains("Morning dance"));
    }

    @Test
    public void myVideoGoesPrivateAndBackToPublic() throws Exception {
        PrivateVideoViewAllVidTokVideoListActivity player = playMyVideo(1);
        sheetAction(player, R.id.public_to_private_layout);
        waitFor("the player to close", player::isFinishing);
        // The backend must now store the video as Private.
        assertEquals("Private", viewVideo("1"));

        // openMe signs in again and opens a fresh Dashboard, because the player closed after the
        // change.
        ProfileFragment2 profile = openMe();
        // Tab 2 lists the private videos, now the one just locked.
        RecyclerView locked = tab(profile, 2);
        assertEquals(1, locked.getChildCount());
        locked.getChildAt(0).performClick();
        LockPrivateVideoViewAllVidTokVideoListActivity privatePlayer = next(LockPrivateVideoViewAllVidTokVideoListActivity.class);
        waitFor("the private video", () -> row(privatePlayer) != null);
        assertTrue(shown(row(privatePlayer)), shown(row(privatePlayer)).contains("#dance #morning"));
        // The private player's sheet offers public_layout, which must turn the same video back to
        // Public.
        sheetAction(privatePlayer, R.id.public_layout);
        waitFor("the private player to close", privatePlayer::isFinishing);
        assertEquals("Public", viewVideo("1"));
    }

    @Test
    public void myVideosGoOnWithTheNextPage() throws Exception {
        JSONObject seed = seed();
        JSONArray videos = seed.getJSONArray("videos");
        for (int id = 7; id <= 16; id++) {
            // Each clone is built from the JSON text of video 0, so changing its id and hashtags
            // leaves the original untouched. Ids 7 to 16 add ten videos to asha's list.
            videos.put(new JSONObject(videos.getJSONObject(0).toString()).put("video_id", id).put("hashtags", "#clip" + id));
        }
        restartBackend(seed);
        RecyclerView grid = tab(openMe(), 0);
        // Cell 9 may be off screen, so it is scrolled into view and its view holder awaited before
        // the tap.
        grid.scrollToPosition(9);
        waitFor("the tenth cell", () -> grid.findViewHolderForAdapterPosition(9) != null);
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        PrivateVideoViewAllVidTokVideoListActivity player = next(PrivateVideoViewAllVidTokVideoListActivity.class);
        waitFor("the tenth video playing", () -> playing(player, 9, player.player));
        list(player).smoothScrollBy(0, list(player).getHeight());
        // One height past position 9 must load the next page and play position 10, which shows the
        // other seeded video.
        waitFor("the next page's first video playing", () -> playing(player, 10, player.player));
        String shown = shown(list(player).findViewHolderForAdapterPosition(10).itemView);
        assertTrue(shown, shown.contains("#food #travel"));
    }

    @Test
    public void myVideoPlaysOnAfterTheCommentsCloseAndAfterLeavingTheApp() {
        PrivateVideoViewAllVidTokVideoListActivity player = playMyVideo(1);
        waitFor("my video playing", () -> playing(player, 1, player.player));
        row(player).findViewById(R.id.comment_layout).performClick();
        // The comment panel goes on the fragment back stack, so hasFragmentsOnStack shows when it
        // is open.
        waitFor("the comment panel", player::hasFragmentsOnStack);
        // Back must close only the panel; the player activity stays open and keeps playing.
        player.onBackPressed();
        waitFor("the panel closed", () -> !player.hasFragmentsOnStack());
        assertFalse(player.isFinishing());
        assertTrue(playing(player, 1, player.player) && player.player.getPlayWhenReady());
        leaveAndReturn(player);
        assertTrue(player.player.getPlayWhenReady());
    }

    @Test
    public void myPrivateVideosStartAgainPastTheLastOne() throws Exception {
        JSONObject seed = seed();
        // Both of asha's seeded videos become private, so the locked tab lists exactly two.
        seed.getJSONArray("videos").getJSONObject(0).put("view_video", "Private");
        seed.getJSONArray("videos").getJSONObject(1).put("view_video", "Private");
        restartBackend(seed);
        RecyclerView locked = tab(openMe(), 2);
        locked.getChildAt(0).performClick();
        LockPrivateVideoViewAllVidTokVideoListActivity player = next(LockPrivateVideoViewAllVidTokVideoListActivity.class);
        waitFor("the first private video playing", () -> playing(player, 0, player.player));
        list(player).smoothScrollBy(0, list(player).getHeight());
        waitFor("the second private video playing", () -> playing(player, 1, player.player));
        list(player).smoothScrollBy(0, list(player).getHeight());
        // A scroll past the second private video wraps to the first.
        waitFor("the first private video playing again", () -> playing(player, 0, player.player));
        // Wrapping must not add media sources, so there is still one per video.
        assertEquals("a media source for each of the 2 videos", 2, player.mediaSources.size());
        leaveAndReturn(player);
        assertTrue(player.player.getPlayWhenReady());
    }

    /** Signs asha in, opens the app and taps Me once the feed plays, as a user would. */
    private static ProfileFragment2 openMe() {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        // Both conditions are needed: the right fragment type, and its text loaded far enough to
        // show the Videos count.
        waitFor("my profile", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment2
                && shown(dashboard.findViewById(R.id.container)).contains("Videos"));
        return (ProfileFragment2) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Selects the profile tab, as a tap on its icon does, and waits for its grid to show. */
    private static RecyclerView tab(ProfileFragment2 profile, int index) {
        // Clicks the tab's own view, as a tap on its icon would, rather than selecting the tab in
        // code.
        profile.tabLayout.getTabAt(index).view.performClick();
        waitFor("tab " + index, () -> profile.viewPager.getCurrentItem() == index);
        // Asks the pager's adapter for the page fragment at that index, so the grid inside it can
        // be found.
        Fragment page = (Fragment) profile.viewPager.getAdapter().instantiateItem(profile.viewPager, index);
        waitFor("tab " + index + " grid", () -> find(page.getView(), RecyclerView.class).getChildCount() > 0);
        return find(page.getView(), RecyclerView.class);
    }

    /** Opens the Me tab and taps the grid cell at index, which opens my video player. */
    private static PrivateVideoViewAllVidTokVideoListActivity playMyVideo(int index) {
        RecyclerView grid = tab(openMe(), 0);
        // getChildAt uses the child index, which matches the adapter position only while the grid
        // shows from its top.
        grid.getChildAt(index).performClick();
        PrivateVideoViewAllVidTokVideoListActivity player = next(PrivateVideoViewAllVidTokVideoListActivity.class);
        waitFor("my video", () -> row(player) != null);
        return player;
    }

    private static RecyclerView list(FragmentActivity player) {
        return player.findViewById(R.id.recylerviewAllVideos);
    }

    /** The row of the player's list that shows now. */
    private static View row(FragmentActivity player) {
        RecyclerView list = player.findViewById(R.id.recylerviewAllVideos);
        // Null while the list is hidden or empty, so waits can test for a row with a null check.
        return list.getVisibility() == View.VISIBLE && list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }

    /** Taps the share button of the playing video, then the given row of the sheet it opens. */
    private static void sheetAction(FragmentActivity player, int action) {
        row(player).findViewById(R.id.shared_layout).performClick();
        waitFor("the video sheet", () -> sheet(player) != null && sheet(player).getView() != null);
        View button = sheet(player).getView().findViewById(action);
        // performClick would fire even on a hidden view, so the visibility check makes an action
        // the sheet hides fail the test.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    private static VideoActionSheet sheet(FragmentActivity player) {
        // Returns the first VideoActionSheet among the activity's fragments, or null when none is
        // attached.
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoActionSheet) {
                return (VideoActionSheet) fragment;
            }
        }
        return null;
    }

    /** view_video of asha's video, as the backend stores it. */
    private String viewVideo(String videoId) throws Exception {
        JSONObject mine = ask("vidtok_videodata_user_wise.php", "user_id", "1", "video_user_id", "1", "last_no", "");
        // Scans asha's videos for the id. It returns null when the id is absent, so an
        // assertEquals with "Private" or "Public" then fails.
        for (int i = 0; i < mine.getJSONArray("videodata").length(); i++) {
            JSONObject video = mine.getJSONArray("videodata").getJSONObject(i);
            if (video.getString("video_id").equals(videoId)) {
                return video.getString("view_video");
            }
        }
        return null;
    }
}
