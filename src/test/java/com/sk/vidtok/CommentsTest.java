/*
 * Drives the Dashboard's For You feed under Robolectric to check its comment panel. A signed-in
 * user opens the second video's comments and posts one. The test then confirms the post three
 * ways: in the panel text, in the backend's stored list and in the feed row's counter. A guest's
 * tap must only raise a toast. A recreated Dashboard must bring back both the panel and the feed.
 * The panel is looked up as whatever fragment sits in the commentContainer, so a null lookup means
 * no panel is open.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.Activity.DashboardActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J15: reading and posting comments from the For You feed; guests are asked to log in. */
public class CommentsTest extends AppTest {

    @Test
    public void commentsAreShownAndAPostedOneIsStored() throws Exception {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        // The feed RecyclerView is reached as the parent of the first row's view, so this relies
        // on rows being direct children of the list.
        RecyclerView feed = (RecyclerView) FeedActionsTest.firstRow(dashboard).getParent();
        // Scrolling by one full list height brings adapter position 1 on screen;
        // findViewHolderForAdapterPosition returns null for it until it is bound.
        feed.scrollBy(0, feed.getHeight());
        waitFor("the second video", () -> feed.findViewHolderForAdapterPosition(1) != null);
        View row = feed.findViewHolderForAdapterPosition(1).itemView;
        // The hashtags confirm this is the expected row; the backend query for video_id 3 further
        // down relies on this row being that video.
        assertTrue(shown(row), shown(row).contains("#travel #sunset"));
        row.findViewById(R.id.comment_layout).performClick();
        waitFor("the comment panel", () -> panel(dashboard) != null && panel(dashboard).getView() != null
                && shown(panel(dashboard).getView()).contains("Lovely view"));
        View panel = panel(dashboard).getView();
        // Before posting, the header must read exactly one comment, followed by the seeded entry,
        // in the order shown() joins the panel's text.
        assertTrue(shown(panel), shown(panel).contains("1 comments | Close | Asha Rao | Lovely view"));
        ((EditText) panel.findViewById(R.id.message_edit)).setText("So good");
        panel.findViewById(R.id.send_btn).performClick();
        // The header count must go from 1 to 2 and the new entry must appear before the backend is
        // queried.
        waitFor("the comment shown", () -> shown(panel).contains("2 comments") && shown(panel).contains("Asha Rao | So good"));
        JSONArray stored = ask("vidtok_getcomment.php", "video_id", "3").getJSONArray("comment_data");
        // Index 1 means the new comment is stored after the single seeded one.
        assertEquals("So good", stored.getJSONObject(1).getString("content"));
        // The row is looked up again on every poll, because the view holder at position 1 can be
        // rebound between checks.
        waitFor("the row's count", () -> ((TextView) feed.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.comment_txt)).getText().toString().equals("2"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard).findViewById(R.id.comment_layout).performClick();
        // A guest is a user who never signed in; for a guest the toast is the only feedback to the
        // tap.
        waitFor("the toast", () -> "Login First!".equals(ShadowToast.getTextOfLatestToast()));
        // The panel lookup must stay null, so no fragment was added to the comment container.
        assertNull(panel(dashboard));
    }

    @Test
    public void thePanelAndTheFeedComeBackWhenTheDashboardIsRecreated() {
        signIn("1", "asha", "Asha Rao");
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard).findViewById(R.id.comment_layout).performClick();
        waitFor("the comment panel", () -> panel(dashboard) != null && panel(dashboard).getView() != null);
        // recreate returns the new activity instance, and the checks below use only that instance.
        DashboardActivity again = recreate(dashboard);
        // Finding the fragment is not enough; the restored panel must show its content again.
        waitFor("the comment panel again", () -> panel(again) != null && shown(panel(again).getView()).contains("comments"));
        // Reaching the first row on the new instance covers the feed coming back after recreation.
        FeedActionsTest.firstRow(again);
    }

    private static Fragment panel(DashboardActivity dashboard) {
        // Returns null while no fragment occupies the comment container.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.commentContainer);
    }
}
