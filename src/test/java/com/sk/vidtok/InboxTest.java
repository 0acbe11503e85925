/*
 * Opens the Inbox tab under different accounts and account modes. It checks the activity rows,
 * approves follow requests and follows back, with results checked in both the toasts and the
 * backend. It also checks that a notification intent to SplashActivity lands on the inbox.
 * openInbox signs in, stores the account mode, waits for the For You feed and then taps Inbox.
 * following reads a user's followed usernames from the backend. rows collects the text of every
 * inbox row, scrolling to each so that rows below the screen are bound too.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.InboxFragment;
import app.fragments.MainFragment;
import app.util.AppPrefs;

import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J41: the inbox: my activity, follow requests, follow back, and a notification opening it. */
public class InboxTest extends AppTest {

    @Test
    public void inboxListsNewFollowersLikesAndComments() {
        RecyclerView inbox = openInbox("1", "asha", "Asha Rao", "Public");
        String rows = rows(inbox);
        // All three entries must appear somewhere in the list, which is why the whole adapter is
        // read through rows and not just the visible children.
        assertTrue(rows, rows.contains("dev | started followers you.")
                && rows.contains("Dev Patel | Liked your videos.")
                && rows.contains("Ravi Kumar | commented. Great moves!."));
    }

    @Test
    public void approvingTwoFollowRequestsBeforeEitherReplyMakesTwoFollowers() throws Exception {
        JSONObject seed = seed();
        // Adds a pending request from user 4 to user 3, so meera gets two requests instead of one.
        seed.getJSONArray("follows").put(new JSONObject().put("user_id", 4).put("following_user_id", 3).put("approved", false));
        restartBackend(seed);
        RecyclerView inbox = openInbox("3", "meera", "Meera Shah", "Private");
        RecyclerView requests = inbox.getRootView().findViewById(R.id.recyRequests);
        waitFor("the requests", () -> requests.getChildCount() == 2);
        // Shown in list order: asha's request first, then dev's.
        assertEquals("Asha Rao | Request you to follow. | Dev Patel | Request you to follow.", shown(requests));
        // Both approvals are sent back to back, before either reply arrives, so each must approve
        // its own requester.
        requests.getChildAt(0).findViewById(R.id.imgCorrect).performClick();
        requests.getChildAt(1).findViewById(R.id.imgCorrect).performClick();
        waitFor("the requests to go", () -> requests.getChildCount() == 0);
        assertEquals("Request Approved", ShadowToast.getTextOfLatestToast());
        // Each requester's following list, as the backend has it, must now include meera.
        assertTrue(following("1").contains("meera") && following("4").contains("meera"));
    }

    @Test
    public void followBackFollowsMyFollower() throws Exception {
        RecyclerView inbox = openInbox("3", "meera", "Meera Shah", "Private");
        assertTrue(shown(inbox), shown(inbox).startsWith("ravi | You Approved follow requests."));
        // Taps Follow back on the first row, ravi's approved follow.
        inbox.getChildAt(0).findViewById(R.id.txtFollowBack).performClick();
        waitFor("the follow", () -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(following("3").contains("ravi"));
    }

    @Test
    public void notificationOpensTheInbox() {
        // The notification is tapped while the app runs in the background.
        signIn("1", "asha", "Asha Rao");
        new AppPrefs(RuntimeEnvironment.getApplication()).setAccountMode("Public");
        openDashboard();
        // Waits until the first Dashboard has its For You view, so the notification arrives while
        // an app session already exists.
        waitFor("the For You feed", () -> MainFragment.forYouFragment != null && MainFragment.forYouFragment.getView() != null);
        // The "inbox" extra marks the intent as coming from a notification tap.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("inbox", "1");
        Robolectric.buildActivity(SplashActivity.class, tapped).setup();
        DashboardActivity dashboard = next(DashboardActivity.class);
        // The container must hold an InboxFragment that already shows activity text, not just any
        // fragment.
        waitFor("the inbox", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InboxFragment
                && shown(dashboard.findViewById(R.id.container)).contains("started followers you."));
    }

    /** Signs in (with the account mode the OTP screen stores), opens the Dashboard and its Inbox tab. */
    private static RecyclerView openInbox(String userId, String username, String name, String accountMode) {
        signIn(userId, username, name);
        // Stored before openDashboard, so the mode is already in the preferences when the
        // Dashboard and Inbox start.
        new AppPrefs(RuntimeEnvironment.getApplication()).setAccountMode(accountMode);
        DashboardActivity dashboard = openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        dashboard.findViewById(R.id.page_inbox).performClick();
        waitFor("the inbox", () -> dashboard.findViewById(R.id.recyInbox) != null
                && ((RecyclerView) dashboard.findViewById(R.id.recyInbox)).getChildCount() > 0);
        return dashboard.findViewById(R.id.recyInbox);
    }

    /** The usernames the user follows, as the backend has them. */
    private String following(String userId) throws Exception {
        JSONArray rows = ask("vidtok_activity.php", "user_id", userId).getJSONArray("following_user");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            // Each username is followed by a space, so callers test membership with contains.
            out.append(rows.getJSONObject(i).getString("username")).append(' ');
        }
        return out.toString();
    }

    /** What every row of the list shows, scrolling down to each as a user would. */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // getItemCount covers every row in the adapter, including those never laid out. An empty
        // adapter returns an empty string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int position = i;
            // A RecyclerView binds only rows near the screen, so each position is scrolled to and
            // waited for before its view holder is read.
            list.scrollToPosition(position);
            waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
            // Rows are joined by " || " with no separator before the first, for example "A || B".
            out.append(position > 0 ? " || " : "").append(shown(list.findViewHolderForAdapterPosition(position).itemView));
        }
        return out.toString();
    }
}
