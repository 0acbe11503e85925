package com.sk.vidtok;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.DashboardFragment;
import app.fragments.MainFragment;

import com.google.android.exoplayer2.ui.PlayerView;

import com.sk.vidtok.Activity.DashboardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J19, J13: a video's avatar opens its author's profile; the videos watched are counted as plays. */
public class ProfileFromFeedTest extends AppTest {

    @Test
    public void avatarOpensTheAuthorsProfile() {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard).findViewById(R.id.user_pic).performClick();
        waitFor("the profile page", () -> DashboardFragment.pager.getCurrentItem() == 1 && profile() != null
                && shown(profile()).contains("ravi"));
    }

    @Test
    public void watchedVideoIsCounted() throws Exception {
        DashboardActivity dashboard = openDashboard();
        FeedActionsTest.firstRow(dashboard);
        RecyclerView feed = Start.feed();
        feed.scrollBy(0, feed.getHeight());
        waitFor("the second video playing", () -> MainFragment.forYouFragment.player != null
                && ((PlayerView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playerview)).getPlayer() == MainFragment.forYouFragment.player);
        dashboard.findViewById(R.id.page_discover).performClick();
        waitFor("the play counted", () -> plays("3") == 81);
    }

    private static View profile() {
        return ((DashboardFragment.FragmentAdapter) DashboardFragment.pager.getAdapter()).fragments.get(1).getView();
    }

    private int plays(String videoId) {
        try {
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
