package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J26-J30: my profile (Me tab), my videos grid and player, delete, private/public, my private videos. */
@Config(qualifiers = "w411dp-h891dp")
public class MyProfileTest extends AppTest {

    @Test
    public void meTabShowsMyProfileAndMyLikes() {
        ProfileFragment2 profile = openMe();
        String header = shown(profile.getView());
        assertTrue(header, header.contains("Asha Rao") && header.contains("(#asha)") && header.contains("2 Videos")
                && header.contains("Dancer and foodie") && header.contains("1 | Following | 2 | Followers | 2 | Likes"));
        RecyclerView likes = tab(profile, 1);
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
        String left = ask("vidtok_videodata_user_wise.php", "user_id", "1", "video_user_id", "1", "last_no", "").toString();
        assertTrue(left, left.contains("Street food tour") && !left.contains("Morning dance"));
    }

    @Test
    public void myVideoGoesPrivateAndBackToPublic() throws Exception {
        PrivateVideoViewAllVidTokVideoListActivity player = playMyVideo(1);
        sheetAction(player, R.id.public_to_private_layout);
        waitFor("the player to close", player::isFinishing);
        assertEquals("Private", viewVideo("1"));

        ProfileFragment2 profile = openMe();
        RecyclerView locked = tab(profile, 2);
        assertEquals(1, locked.getChildCount());
        locked.getChildAt(0).performClick();
        LockPrivateVideoViewAllVidTokVideoListActivity privatePlayer = next(LockPrivateVideoViewAllVidTokVideoListActivity.class);
        waitFor("the private video", () -> row(privatePlayer) != null);
        assertTrue(shown(row(privatePlayer)), shown(row(privatePlayer)).contains("#dance #morning"));
        sheetAction(privatePlayer, R.id.public_layout);
        waitFor("the private player to close", privatePlayer::isFinishing);
        assertEquals("Public", viewVideo("1"));
    }

    /** Signs asha in, opens the app and taps Me once the feed plays, as a user would. */
    private static ProfileFragment2 openMe() {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        waitFor("my profile", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment2
                && shown(dashboard.findViewById(R.id.container)).contains("Videos"));
        return (ProfileFragment2) dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Selects the profile tab, as a tap on its icon does, and waits for its grid to show. */
    private static RecyclerView tab(ProfileFragment2 profile, int index) {
        profile.tabLayout.getTabAt(index).view.performClick();
        waitFor("tab " + index, () -> profile.viewPager.getCurrentItem() == index);
        Fragment page = (Fragment) profile.viewPager.getAdapter().instantiateItem(profile.viewPager, index);
        waitFor("tab " + index + " grid", () -> find(page.getView(), RecyclerView.class).getChildCount() > 0);
        return find(page.getView(), RecyclerView.class);
    }

    /** Opens the Me tab and taps the grid cell at index, which opens my video player. */
    private static PrivateVideoViewAllVidTokVideoListActivity playMyVideo(int index) {
        RecyclerView grid = tab(openMe(), 0);
        grid.getChildAt(index).performClick();
        PrivateVideoViewAllVidTokVideoListActivity player = next(PrivateVideoViewAllVidTokVideoListActivity.class);
        waitFor("my video", () -> row(player) != null);
        return player;
    }

    /** The row of the player's list that shows now. */
    private static View row(FragmentActivity player) {
        RecyclerView list = player.findViewById(R.id.recylerviewAllVideos);
        return list.getVisibility() == View.VISIBLE && list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }

    /** Taps the share button of the playing video, then the given row of the sheet it opens. */
    private static void sheetAction(FragmentActivity player, int action) {
        row(player).findViewById(R.id.shared_layout).performClick();
        waitFor("the video sheet", () -> sheet(player) != null && sheet(player).getView() != null);
        View button = sheet(player).getView().findViewById(action);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    private static VideoActionSheet sheet(FragmentActivity player) {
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
        for (int i = 0; i < mine.getJSONArray("videodata").length(); i++) {
            JSONObject video = mine.getJSONArray("videodata").getJSONObject(i);
            if (video.getString("video_id").equals(videoId)) {
                return video.getString("view_video");
            }
        }
        return null;
    }
}
