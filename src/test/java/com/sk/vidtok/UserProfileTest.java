/*
 * Drives the app under Robolectric through another user's profile: opening it from the feed's
 * avatar or from a follow list, following and unfollowing, playing that user's videos and liked
 * videos, and paging their video grid. Each test signs a user in, reaches the profile by clicks,
 * scrolls or synthetic touches, and then waits on what the screen shows. Many tests also call
 * backend endpoints directly with ask, to check server state or to change it under the app. The
 * tests read and set the app's static fields DashboardFragment.pager,
 * UserSearchFragment.searchResults and SelectedVideoHolder.selectedVideo, so their outcome depends
 * on that shared static state. The helpers all follow one pattern: they act on a view, then poll
 * with waitFor until the expected view state appears.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.fragments.DashboardFragment;
import app.fragments.MainFragment;
import app.fragments.ProfileFragment;
import app.fragments.UserProfileFragment;
import app.fragments.UserSearchFragment;
import app.holder.SelectedVideoHolder;
import app.model.VideoItem2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.FollowActivity;
import com.sk.vidtok.Activity.FollowingAndFollowersProfileActivity;
import com.sk.vidtok.Activity.LikesVideoActivity;
import com.sk.vidtok.Activity.SearchUserProfileActivity;
import com.sk.vidtok.Activity.ViewVideoUserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J33-J37: another user's profile (home pager, lists), follow / unfollow, their videos and their likes. */
@Config(qualifiers = "w411dp-h891dp")
public class UserProfileTest extends AppTest {

    /**
     * Asha (id 1) opens ravi's profile, which shows following 2, followers 1 and likes 2, with the
     * button at Unfollow. One click must turn the button to Follow and drop the follower count to
     * 0, both on screen and on the server. A second click must restore Unfollow and 1.
     */
    @Test
    public void authorsProfileShowsTheirCountsAndIsUnfollowedAndFollowedAgain() throws Exception {
        UserProfileFragment profile = openAuthor();
        waitFor("ravi's counts", () -> shown(profile.getView()).contains("Ravi Kumar | ravi | 2 | Following | 1 | Followers | 2 | Likes")
                && shown(profile.getView()).contains("Travel clips | Unfollow"));
        TextView button = profile.getView().findViewById(R.id.btnFollow);
        button.performClick();
        waitFor("Follow", () -> button.getText().toString().equals("Follow") && shown(profile.getView()).contains("0 | Followers"));
        // getString turns the numeric follower field into text, so the value compared here is "0".
        assertEquals("0", ask("vidtok_get_user_like_following.php", "profile_user_id", "2", "login_user_id", "1").getString("follower"));
        button.performClick();
        waitFor("Unfollow", () -> button.getText().toString().equals("Unfollow") && shown(profile.getView()).contains("1 | Followers"));
    }

    /**
     * Signed in as ravi (id 2), the avatar tap opens meera's profile instead of ravi's own. The
     * test checks that her name and her bio both show. The assert message is the whole shown text,
     * so a failure prints what was on screen.
     */
    @Test
    public void aPrivateProfileShowsItsBioToAFollower() {
        // ravi follows meera, whose video leads his feed
        UserProfileFragment profile = openAuthor("2", "ravi", "Ravi Kumar");
        assertTrue(shown(profile.getView()), shown(profile.getView()).contains("Meera Shah | meera") && shown(profile.getView()).contains("Painting, slowly"));
    }

    /**
     * With no videos in the seed the feed has no avatar to tap, so the test swipes the dashboard
     * pager to page 1 instead. The test passes once the profile page renders its "Followers" label
     * without any selected video.
     */
    @Test
    public void swipingToTheProfileOfAFeedWithoutVideosShowsAnEmptyProfile() throws Exception {
        JSONObject seed = seed();
        seed.put("videos", new JSONArray()).put("likes", new JSONArray()).put("comments", new JSONArray()); // no video to select
        restartBackend(seed);
        // The holder is static, so without this reset a video selected by an earlier test in the
        // same process would still be selected.
        SelectedVideoHolder.selectedVideo = new VideoItem2(); // as at a cold start
        signIn("1", "asha", "Asha Rao");
        openDashboard();
        waitFor("the For You feed", () -> MainFragment.forYouFragment.getView() != null && Start.feed() != null);
        // With dx -1 the drag starts 150 px right of centre and moves 300 px left, the swipe that
        // brings in the next page.
        drag(DashboardFragment.pager, -1, 0);
        waitFor("page 1", () -> DashboardFragment.pager.getCurrentItem() == 1);
        UserProfileFragment profile = (UserProfileFragment) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, 1);
        waitFor("the profile", () -> shown(profile.getView()).contains("Followers"));
    }

    /**
     * No user is signed in before this test opens the dashboard. Tapping Follow must therefore
     * open the sign-in ProfileFragment in R.id.container and show the "Please login first!" toast.
     * Ravi's follower count on the server must stay at 1.
     */
    @Test
    public void guestsFollowIsRefused() throws Exception {
        // A device gives the app its signing certificate; the sign-in screen reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.sk.vidtok").signatures = new Signature[] {new Signature("00")};
        DashboardActivity dashboard = openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        Start.feed().getChildAt(0).findViewById(R.id.user_pic).performClick();
        waitFor("page 1", () -> DashboardFragment.pager.getCurrentItem() == 1);
        UserProfileFragment profile = (UserProfileFragment) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, 1);
        waitFor("the profile", () -> shown(profile.getView()).contains("Followers"));
        profile.getView().findViewById(R.id.btnFollow).performClick();
        waitFor("the sign-in screen", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        assertEquals("Please login first!", ShadowToast.getTextOfLatestToast());
        // An unchanged count of 1 shows that the refused click sent no follow to the server.
        assertEquals(1, ask("vidtok_get_user_like_following.php", "profile_user_id", "2", "login_user_id", "1").getInt("follower"));
    }

    /**
     * The test opens the second tile of ravi's grid and plays three videos in turn. After leaving
     * and returning, playback must resume. It then deletes both of ravi's videos (ids 3 and 4) on
     * the server, and a swipe past the end must show the list again.
     */
    @Test
    public void authorsVideosPlayInTurnAndTheListStaysOnceTheyAreGone() throws Exception {
        UserProfileFragment profile = openAuthor();
        grid(profile.getView(), 0).getChildAt(1).performClick();
        ViewVideoUserActivity player = next(ViewVideoUserActivity.class);
        waitFor("ravi's second video", () -> row(player) != null && shown(row(player)).contains("#travel #sunset"));
        // ravi's videos are the challenge and the sunset; the list then goes on with both again
        assertEquals("sunset challenge sunset ", playInTurn(player, 3, "#travel #sunset", "sunset ", "challenge "));
        leaveAndReturn(player);
        assertTrue(player.player.getPlayWhenReady());
        ask("vidtok_video_delete.php", "user_id", "2", "video_id", "3");
        ask("vidtok_video_delete.php", "user_id", "2", "video_id", "4");
        assertListShowsAgain(player);
    }

    /**
     * Ravi's grid holds 2 + 10 = 12 videos; the first page holds 10 and a second page adds 2.
     */
    @Test
    public void flingingToTheEndOfTheAuthorsVideosLoadsTheNextPageOnce() throws Exception {
        // ten more of ravi's videos give his grid a second page
        restartBackend(seedWithClips(10));
        RecyclerView videos = grid(openAuthor().getView(), 0);
        waitFor("the first page", () -> videos.getAdapter().getItemCount() == 10);
        // A fast upward swipe (dy -1) on the grid reaches its end and triggers the next load.
        drag(videos, 0, -1);
        // The deadline keeps the wait going for at least a second after the count reaches 12. A
        // duplicate page load would show up in that time as a count above 12, so the assert below
        // catches it.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the second page", () -> videos.getAdapter().getItemCount() >= 12 && System.currentTimeMillis() > settled);
        assertEquals(12, videos.getAdapter().getItemCount());
    }

    /**
     * First, ravi likes video 2 through the action endpoint, so he has two liked videos. The test
     * then opens the Likes tab (index 1) and its first tile, and plays four videos in turn. After
     * a resume check, ravi unlikes both videos on the server, and a swipe past the end must show
     * the list again.
     */
    @Test
    public void authorsLikedVideosPlayInTurnAndTheListStaysOnceUnliked() throws Exception {
        // Ravi's like on video 2 comes after his like on video 1, so the food tour is his latest
        // like and leads the Likes tab.
        ask("vidtok_action_master.php", "user_id", "2", "video_id", "2", "video_user_id", "1", "action", "like", "content", "");
        UserProfileFragment profile = openAuthor();
        grid(profile.getView(), 1).getChildAt(0).performClick();
        LikesVideoActivity player = next(LikesVideoActivity.class);
        // ravi liked the food tour last and the morning dance before; the list then goes on with both again
        assertEquals("food dance food dance ", playInTurn(player, 4, "#food #travel", "food ", "dance "));
        leaveAndReturn(player);
        assertTrue(player.player.getPlayWhenReady());
        ask("vidtok_action_master.php", "user_id", "2", "video_id", "1", "video_user_id", "1", "action", "dislike", "content", "");
        ask("vidtok_action_master.php", "user_id", "2", "video_id", "2", "video_user_id", "1", "action", "dislike", "content", "");
        assertListShowsAgain(player);
    }

    /**
     * Search row 3 becomes the selected item, and FollowingAndFollowersProfileActivity opens for
     * dev (f_id 4) with pos 3. Three clicks must toggle the button label each time. Afterwards the
     * server must count one follower for dev, and the search list must keep asha at row 0 and dev
     * at row 3.
     */
    @Test
    public void followListProfileTogglesAndUpdatesItsSearchRow() throws Exception {
        signIn("1", "asha", "Asha Rao");
        SearchTest.list(SearchTest.search("a"), R.id.userForSearchRecy);
        // As a search row's tap does: the row is the selected item, its index the "pos" extra.
        SelectedVideoHolder.selectedVideo = UserSearchFragment.searchResults.get(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingAndFollowersProfileActivity.class)
                .putExtra("f_id", "4").putExtra("f_type", "followers").putExtra("pos", 3);
        FollowingAndFollowersProfileActivity dev = Robolectric.buildActivity(FollowingAndFollowersProfileActivity.class, intent).setup().get();
        waitFor("dev's profile", () -> shown(dev.getWindow().getDecorView()).contains("Dev Patel"));
        TextView button = dev.findViewById(R.id.btnFollow);
        // Dev starts unfollowed, so three clicks go Unfollow, Follow, Unfollow. That is an odd
        // number of clicks, so asha ends up following dev.
        for (String next : new String[] {"Unfollow", "Follow", "Unfollow"}) {
            button.performClick();
            waitFor(next, () -> button.getText().toString().equals(next));
        }
        assertEquals(1, ask("vidtok_get_user_like_following.php", "profile_user_id", "4", "login_user_id", "1").getInt("follower"));
        assertEquals("asha", UserSearchFragment.searchResults.get(0).username);
        assertEquals("4", UserSearchFragment.searchResults.get(3).userId);
    }

    @Test
    public void followingRowOpensAPrivateProfileWhoseVideosNeedAnApprovedFollow() throws Exception {
        // An earlier search leaves one result, fewer than the row's position.
        SearchTest.list(SearchTest.search("asha"), R.id.userForSearchRecy);
        // Ravi's following row at index 1 opens meera's profile, which shows Unfollow, her bio and
        // exactly one video tile.
        SearchUserProfileActivity meera = openFollowing("2", "ravi", "Ravi Kumar", 1);
        View root = meera.getWindow().getDecorView();
        assertTrue(shown(root), shown(root).contains("Meera Shah") && shown(root).contains("Unfollow") && shown(root).contains("Painting, slowly"));
        assertEquals(1, grid(root, 0).getChildCount());

        TextView button = meera.findViewById(R.id.btnFollow);
        button.performClick();
        waitFor("Follow", () -> button.getText().toString().equals("Follow"));
        // Once ravi has unfollowed her, the server refuses him meera's videos with "Private
        // Account".
        assertEquals("Private Account", meerasVideosForRavi().getString("message"));
        button.performClick();
        // The label returns to Unfollow after the click even though the server records only a
        // pending request.
        waitFor("the request", () -> button.getText().toString().equals("Unfollow"));
        assertEquals("a request, not a follow", "Private Account", meerasVideosForRavi().getString("message"));
        // A follower count of 0 shows that the second click left only a pending request, not an
        // approved follow.
        assertEquals(0, ask("vidtok_get_user_like_following.php", "profile_user_id", "3", "login_user_id", "2").getInt("follower"));
    }

    private JSONObject meerasVideosForRavi() throws Exception {
        // An empty last_no asks for the first page of meera's videos as ravi sees them.
        return ask("vidtok_videodata_user_wise.php", "user_id", "2", "video_user_id", "3", "last_no", "");
    }

    /** Signs asha in, opens the app and taps the avatar of the feed's first video (ravi's). */
    private static UserProfileFragment openAuthor() {
        return openAuthor("1", "asha", "Asha Rao");
    }

    /** Signs the user in, opens the app and taps the avatar of the feed's first video. */
    private static UserProfileFragment openAuthor(String id, String username, String name) {
        signIn(id, username, name);
        DashboardActivity dashboard = openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        Start.feed().getChildAt(0).findViewById(R.id.user_pic).performClick();
        waitFor("page 1", () -> DashboardFragment.pager.getCurrentItem() == 1);
        UserProfileFragment profile = (UserProfileFragment) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, 1);
        waitFor("the profile", () -> shown(profile.getView()).contains("Followers"));
        return profile;
    }

    /** Signs the user in, opens Me -> Following and taps the row at index. */
    private static SearchUserProfileActivity openFollowing(String id, String username, String name, int index) {
        signIn(id, username, name);
        DashboardActivity dashboard = openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        waitFor("my profile", () -> dashboard.findViewById(R.id.lnr_following) != null);
        dashboard.findViewById(R.id.lnr_following).performClick();
        FollowActivity follow = next(FollowActivity.class);
        waitFor("the following list", () -> find(follow.findViewById(R.id.viewpagerLogin), RecyclerView.class) != null
                && find(follow.findViewById(R.id.viewpagerLogin), RecyclerView.class).getChildCount() > index);
        find(follow.findViewById(R.id.viewpagerLogin), RecyclerView.class).getChildAt(index).performClick();
        SearchUserProfileActivity profile = next(SearchUserProfileActivity.class);
        waitFor("the profile", () -> shown(profile.getWindow().getDecorView()).contains("Followers"));
        return profile;
    }

    /** Drags a finger 300 px across the middle of the view, in the direction (dx, dy) given. */
    private static void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f - dx * 150;
        float y = view.getHeight() / 2f - dy * 150;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int d = 30; d <= 300; d += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x + dx * d, y + dy * d, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x + dx * 300, y + dy * 300, 0));
    }

    /** Selects the profile's tab, as a tap on its icon does, and waits for its grid to show. */
    private static RecyclerView grid(View profile, int index) {
        ViewPager pager = profile.findViewById(R.id.viewpager);
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(index).view.performClick();
        waitFor("tab " + index, () -> pager.getCurrentItem() == index);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        waitFor("tab " + index + " grid", () -> find(page.getView(), RecyclerView.class).getChildCount() > 0);
        return find(page.getView(), RecyclerView.class);
    }

    /** Swipes on through count videos in all, each once it plays; returns a word for each: first if it shows text, else other. */
    private static String playInTurn(FragmentActivity player, int count, String text, String first, String other) {
        RecyclerView list = player.findViewById(R.id.recylerviewAllVideos);
        String played = "";
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                list.scrollBy(0, list.getHeight());
            }
            waitFor("a playing video", () -> row(player) != null && !list.hasPendingAdapterUpdates()
                    && ((PlayerView) row(player).findViewById(R.id.playerview)).getPlayer() != null);
            played += shown(row(player)).contains(text) ? first : other;
        }
        return played;
    }

    /** Swipes to the end of a list whose videos are gone; the list shows again, without the loading animation. */
    private static void assertListShowsAgain(FragmentActivity player) {
        RecyclerView list = player.findViewById(R.id.recylerviewAllVideos);
        list.scrollBy(0, list.getHeight());
        waitFor("the list again", () -> list.getVisibility() == View.VISIBLE && player.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** The row of the player's list that shows now. */
    private static View row(FragmentActivity player) {
        // Gives null while the list is hidden or empty, so the callers' waitFor conditions go on
        // polling instead of failing.
        RecyclerView list = player.findViewById(R.id.recylerviewAllVideos);
        return list.getVisibility() == View.VISIBLE && list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }
}
