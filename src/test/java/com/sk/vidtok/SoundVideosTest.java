/*
 * Checks the screen that lists the videos using a feed video's sound: its list, a refresh after a
 * failed load, scrolling past the last video, and playing on after the comment panel closes and
 * after leaving the app. Every test signs user 1 in, waits for the For You feed and taps the first
 * video's sound label through soundLabel and openSound. The fixed screen size in the qualifiers
 * keeps the list's height, and so each scroll distance, the same on every run.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ApiConfig;

import com.sk.vidtok.Activity.MusicSelectVideoAllActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J20: the sound of a feed video opens the videos that use it. */
@Config(qualifiers = "w411dp-h891dp")
public class SoundVideosTest extends AppTest {

    @Test
    public void soundLabelOpensTheVideosWithThatSound() {
        MusicSelectVideoAllActivity sound = openSound();
        RecyclerView list = sound.findViewById(R.id.recylerviewAllVideos);
        waitFor("a video with Sunny Beat", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertTrue(shown(list), shown(list).contains("Sunny Beat"));
        assertTrue("asha's and ravi's videos with Sunny Beat", list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void refreshAfterAFailedLoadShowsTheVideos() {
        View label = soundLabel();
        // Nothing listens on port 1 of localhost, so the first load fails; the real base URL is
        // put back before Refresh is tapped.
        ApiConfig.baseUrl = "http://localhost:1/";
        label.performClick();
        MusicSelectVideoAllActivity sound = next(MusicSelectVideoAllActivity.class);
        waitFor("the failed load", () -> sound.llNoInternet.getVisibility() == View.VISIBLE);
        ApiConfig.baseUrl = server.baseUrl();
        sound.btnRefresh.performClick();
        // After Refresh the first row must be playing, not just listed.
        waitFor("the videos with Sunny Beat", () -> playing(sound, 0, sound.player));
        assertTrue(shown(sound.recyclerView), shown(sound.recyclerView).contains("Sunny Beat"));
    }

    @Test
    public void theVideosGoOnPastTheLastOne() {
        MusicSelectVideoAllActivity sound = openSound();
        waitFor("the first video playing", () -> playing(sound, 0, sound.player));
        String first = shown(sound.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // Each pass scrolls by one full list height and waits for the next row, 1 and then 2, to
        // play.
        for (int i = 1; i <= 2; i++) {
            sound.recyclerView.smoothScrollBy(0, sound.recyclerView.getHeight());
            // row copies i into an effectively final local so that the lambda can use it.
            int row = i;
            waitFor("video " + row + " playing", () -> playing(sound, row, sound.player));
        }
        // Row 2 must show the same as row 0, so the list goes on past the last video and starts
        // again from the first.
        assertEquals(first, shown(sound.recyclerView.findViewHolderForAdapterPosition(2).itemView));
    }

    @Test
    public void playingGoesOnAfterTheCommentsCloseAndAfterLeavingTheApp() {
        MusicSelectVideoAllActivity sound = openSound();
        waitFor("the first video playing", () -> playing(sound, 0, sound.player));
        sound.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_layout).performClick();
        waitFor("the comment panel", () -> sound.isCommentPanelOpen());
        // Back first closes the comment panel; the activity must not finish, and the first row
        // keeps playing.
        sound.onBackPressed();
        waitFor("the panel closed", () -> !sound.isCommentPanelOpen());
        assertFalse(sound.isFinishing());
        assertTrue(playing(sound, 0, sound.player) && sound.player.getPlayWhenReady());
        // After leaving the app and coming back, the player must still be set to play.
        leaveAndReturn(sound);
        assertTrue(sound.player.getPlayWhenReady());
    }

    /** Taps the sound of the first For You video, Sunny Beat; returns the screen of its videos. */
    private static MusicSelectVideoAllActivity openSound() {
        soundLabel().performClick();
        return next(MusicSelectVideoAllActivity.class);
    }

    /** Signs asha in and opens the app; returns the sound label of the first For You video. */
    private static View soundLabel() {
        // asha's first For You video is expected to use Sunny Beat, which soundLabel asserts
        // before returning the label.
        signIn("1", "asha", "Asha Rao");
        openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        View first = Start.feed().getChildAt(0);
        assertTrue(shown(first), shown(first).contains("Sunny Beat"));
        return first.findViewById(R.id.lnrmusicSelect);
    }

    /** True while the list shows and the row at position has the screen's player. */}
