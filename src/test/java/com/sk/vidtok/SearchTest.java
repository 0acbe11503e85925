/*
 * Drives Discover's search and the full-screen player for found videos. search() types into the
 * Dashboard's search bar, confirms with the keyboard's search action and returns the results
 * screen, whose tabs hold users, videos and sounds; list() waits for a tab's rows and returns
 * their shown text. A found video opens in SearchingVideoPlayActivity, where playing() waits until
 * the top row has a player attached, and playFound chains the search, the videos tab and the tap.
 * The last two tests scroll past the found results to see what loads next: the owner's other
 * videos, or, once the backend deletes them, the result list again.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.SearchTagActivity;
import com.sk.vidtok.Activity.SearchUserProfileActivity;
import com.sk.vidtok.Activity.SearchingVideoPlayActivity;
import com.sk.vidtok.Videoediting.Video_Recoder_B;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J24, J25: Discover's search finds users, videos and sounds (a sound opens the recorder); found videos play full screen. */
public class SearchTest extends AppTest {

    @Test
    public void searchFindsUsersAndSounds() {
        SearchTagActivity results = search("ravi");
        // Both the display name and the username must appear in the users list.
        String users = list(results, R.id.userForSearchRecy);
        assertTrue(users, users.contains("Ravi Kumar") && users.contains("ravi"));
        ((RecyclerView) results.findViewById(R.id.userForSearchRecy)).getChildAt(0).performClick();
        SearchUserProfileActivity profile = next(SearchUserProfileActivity.class);
        waitFor("ravi's profile", () -> shown(profile.getWindow().getDecorView()).contains("ravi"));
        ((TabLayout) results.findViewById(R.id.searchTabs)).getTabAt(2).select();
        String sounds = list(results, R.id.recy_sound);
        // Sunny Beat must be absent, so only sounds matching the text are listed.
        assertTrue(sounds, sounds.contains("Chai Time") && !sounds.contains("Sunny Beat"));
        ((RecyclerView) results.findViewById(R.id.recy_sound)).getChildAt(0).findViewById(R.id.done).performClick();
        // A one-element array lets the lambda keep the intent it polls for.
        Intent[] recorder = new Intent[1];
        // The started activity is polled on the application's shadow until one appears.
        waitFor("the recorder", () -> (recorder[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Video_Recoder_B.class.getName(), recorder[0].getComponent().getClassName());
        assertEquals("Chai Time", recorder[0].getStringExtra("sound_name"));
    }

    @Test
    public void searchingMyselfOpensMyProfileWithItsViews() {
        signIn("1", "asha", "Asha Rao");
        SearchTagActivity results = search("asha");
        // Only waits for the user rows; the first row is expected to be asha herself.
        list(results, R.id.userForSearchRecy);
        ((RecyclerView) results.findViewById(R.id.userForSearchRecy)).getChildAt(0).performClick();
        SearchUserProfileActivity profile = next(SearchUserProfileActivity.class);
        // The view count is matched in the shown text, where the label and its value come out
        // joined by a separator.
        waitFor("my profile's views", () -> shown(profile.getWindow().getDecorView()).contains("Profile views:  | 15"));
    }

    @Test
    public void foundVideoPlaysFullScreenAndAgainAfterLeavingTheApp() {
        SearchTagActivity results = search("dance");
        ((TabLayout) results.findViewById(R.id.searchTabs)).getTabAt(1).select();
        String videos = list(results, R.id.recy_top);
        assertTrue(videos, videos.contains("Ravi Kumar") && videos.contains("Asha Rao"));
        ((RecyclerView) results.findViewById(R.id.recy_top)).getChildAt(1).performClick();
        SearchingVideoPlayActivity player = next(SearchingVideoPlayActivity.class);
        String shown = playing(player);
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("#dance #morning"));
        leaveAndReturn(player);
        // After leaving and coming back, the player must be set to play again.
        assertTrue(player.player.getPlayWhenReady());
    }

    @Test
    public void theEndOfTheResultsGoesOnWithTheOwnersVideos() {
        SearchingVideoPlayActivity player = playFound("dance", 1);
        RecyclerView feed = player.findViewById(R.id.recylerviewAllVideos);
        // One screen height scrolls past the last found video.
        feed.scrollBy(0, feed.getHeight());
        // More than the two found videos means the owner's videos were appended.
        waitFor("the owner's videos", () -> SearchingVideoPlayActivity.videoList.size() > 2);
        String shown = playing(player);
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("#food #travel"));
    }

    @Test
    public void theEndOfTheResultsShowsTheListAgainWhenTheOwnerHasNoMoreVideos() throws Exception {
        SearchingVideoPlayActivity player = playFound("sunset", 0);
        // Deleting user 2's videos 3 and 4 through the backend leaves the owner nothing more to
        // load.
        ask("vidtok_video_delete.php", "user_id", "2", "video_id", "3");
        ask("vidtok_video_delete.php", "user_id", "2", "video_id", "4");
        RecyclerView feed = player.findViewById(R.id.recylerviewAllVideos);
        feed.scrollBy(0, feed.getHeight());
        // A visible list and a hidden loader mean loading ended with nothing added.
        waitFor("the list again", () -> feed.getVisibility() == View.VISIBLE && player.loadingAnimation.getVisibility() == View.GONE);
        // Scrolling back up returns to the found sunset video.
        feed.scrollBy(0, -feed.getHeight());
        String shown = playing(player);
        assertTrue(shown, shown.contains("#travel #sunset"));
    }

    /** Searches for text and taps the found video at index; returns its full-screen list once it plays. */
    private static SearchingVideoPlayActivity playFound(String text, int index) {
        SearchTagActivity results = search(text);
        ((TabLayout) results.findViewById(R.id.searchTabs)).getTabAt(1).select();
        list(results, R.id.recy_top);
        ((RecyclerView) results.findViewById(R.id.recy_top)).getChildAt(index).performClick();
        SearchingVideoPlayActivity player = next(SearchingVideoPlayActivity.class);
        playing(player);
        return player;
    }

    /** Waits until the full-screen list plays a video; returns what that video's page shows. */
    private static String playing(SearchingVideoPlayActivity player) {
        RecyclerView feed = player.findViewById(R.id.recylerviewAllVideos);
        // With no pending adapter updates child 0 is the settled top row, and a player on its
        // PlayerView means playback started there.
        waitFor("a playing video", () -> feed.getVisibility() == View.VISIBLE && feed.getChildCount() > 0 && !feed.hasPendingAdapterUpdates()
                && ((PlayerView) feed.getChildAt(0).findViewById(R.id.playerview)).getPlayer() != null);
        return shown(feed.getChildAt(0));
    }

    /** Types text into Discover's search bar and confirms it; returns the results screen. */
    static SearchTagActivity search(String text) {
        DashboardActivity dashboard = openDashboard();
        dashboard.findViewById(R.id.page_discover).performClick();
        waitFor("Discover", () -> dashboard.findViewById(R.id.edtSearch) != null);
        // The EditText is looked up inside the edtSearch view.
        EditText field = find(dashboard.findViewById(R.id.edtSearch), EditText.class);
        field.setText(text);
        // The keyboard's search action, not a button, submits the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(SearchTagActivity.class);
    }

    /** Waits until the list with that id shows rows; returns what they show. */
    static String list(SearchTagActivity results, int id) {
        // The null check comes first because the list's tab may not be inflated yet.
        waitFor("results", () -> results.findViewById(id) != null
                && ((RecyclerView) results.findViewById(id)).getChildCount() > 0);
        return shown(results.findViewById(id));
    }
}
