/*
 * Opens the following and followers lists from the Me tab, then filters them by typing into each
 * tab's search field. It removes rows with the unfollow and remove buttons and checks the backend
 * through ask afterwards. Every test reaches FollowActivity through openFromMe, which waits for
 * the For You feed before tapping Me. list waits for an exact row count, so each test starts from
 * a fully loaded list. search finds the search field of whichever tab holds the given list.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.FollowActivity;
import com.sk.vidtok.Activity.SearchUserProfileActivity;

import org.json.JSONArray;
import org.junit.Test;

/** J38, J39, J40: my following / followers lists from the Me tab, their search, unfollow and remove. */
public class FollowListsTest extends AppTest {

    @Test
    public void meTabOpensMyFollowersAndSearchFiltersThem() {
        FollowActivity follow = openFromMe(R.id.lnr_follwers);
        // asha has two followers in the seeded data, so the list must show exactly 2 rows before
        // any filtering.
        RecyclerView followers = list(follow, R.id.recy_followers, 2);
        assertTrue(shown(followers), shown(followers).contains("Ravi Kumar") && shown(followers).contains("Dev Patel"));
        find(follow.findViewById(R.id.edt_search), EditText.class).setText("dev");
        waitFor("the filtered list", () -> followers.getChildCount() == 1);
        assertEquals("Dev Patel | dev | Remove", shown(followers));
        // Tapping the filtered row, not a button inside it, must open that user's profile.
        followers.getChildAt(0).performClick();
        SearchUserProfileActivity profile = next(SearchUserProfileActivity.class);
        waitFor("Dev's profile", () -> shown(profile.getWindow().getDecorView()).contains("Dev Patel"));
    }

    @Test
    public void unfollowBothFoundBySearchBeforeEitherReply() throws Exception {
        FollowActivity follow = openFromMe("2", "ravi", "Ravi Kumar", R.id.lnr_following);
        RecyclerView following = list(follow, R.id.recy_following, 2);
        search(following, "meera");
        waitFor("the filtered list", () -> following.getChildCount() == 1);
        // "a" matches both followed accounts, so the count returning to 2 shows that the filter
        // widens again as well as narrows.
        search(following, "a");
        waitFor("both again", () -> following.getChildCount() == 2);
        // Both unfollow buttons are clicked back to back, before either backend reply can arrive,
        // so each row's action must act on its own account.
        following.getChildAt(0).findViewById(R.id.removeFollow).performClick();
        following.getChildAt(1).findViewById(R.id.removeFollow).performClick();
        waitFor("the rows to go", () -> following.getChildCount() == 0);
        search(following, "");
        // There is no event to wait for, because the list should stay empty. The fixed one-second
        // wait gives a late reload time to refill it before the count is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the whole list", () -> System.currentTimeMillis() > settled);
        assertEquals(0, following.getChildCount());
        // The backend must agree with the screen: ravi (user 2) follows no one after both
        // unfollows.
        assertEquals(0, ask("vidtok_activity.php", "user_id", "2").getJSONArray("following_user").length());
    }

    @Test
    public void removeOneOfMyFollowersFoundBySearch() throws Exception {
        FollowActivity follow = openFromMe(R.id.lnr_follwers);
        RecyclerView followers = list(follow, R.id.recy_followers, 2);
        search(followers, "dev");
        waitFor("the filtered list", () -> followers.getChildCount() == 1);
        followers.getChildAt(0).findViewById(R.id.removeFollowers).performClick();
        waitFor("the row to go", () -> followers.getChildCount() == 0);
        search(followers, "");
        // With the search cleared, the remaining follower must come back while the removed one
        // stays gone.
        waitFor("the whole list", () -> followers.getChildCount() > 0);
        assertEquals("Ravi Kumar | ravi | Remove", shown(followers));
        // The close button must finish FollowActivity.
        follow.findViewById(R.id.imgClose).performClick();
        assertTrue(follow.isFinishing());
        JSONArray left = ask("vidtok_activity.php", "user_id", "1").getJSONArray("follower_user");
        assertEquals(1, left.length());
        assertEquals("ravi", left.getJSONObject(0).getString("username"));
    }

    /** Signs asha in, opens the Dashboard and the Me tab, and taps the row (following or followers). */
    private static FollowActivity openFromMe(int row) {
        return openFromMe("1", "asha", "Asha Rao", row);
    }

    private static FollowActivity openFromMe(String id, String username, String name, int row) {
        signIn(id, username, name);
        DashboardActivity dashboard = openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_me).performClick();
        // The row view exists only once the Me tab's profile layout is inflated, so it is looked
        // up again on each check.
        waitFor("my profile", () -> dashboard.findViewById(row) != null);
        dashboard.findViewById(row).performClick();
        return next(FollowActivity.class);
    }

    /** Types into the search bar of the list's tab. */
    private static void search(RecyclerView list, String text) {
        // The search field is looked up two levels above the list, so it is the one in the same
        // tab as that list, not the other tab's.
        find(((View) list.getParent().getParent()).findViewById(R.id.edt_search), EditText.class).setText(text);
    }

    /** The list of the FollowActivity tab, once it shows the given number of rows. */
    private static RecyclerView list(FollowActivity follow, int id, int rows) {
        // An exact row count, not just a non-empty list, is required, so a partly loaded list does
        // not end the wait.
        waitFor("the list", () -> follow.findViewById(id) != null
                && ((RecyclerView) follow.findViewById(id)).getChildCount() == rows);
        return follow.findViewById(id);
    }
}
