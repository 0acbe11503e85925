package com.sk.vidtok;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.Activity.MusicSelectVideoAllActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J20: the sound of a feed video opens the videos that use it. */
@Config(qualifiers = "w411dp-h891dp")
public class SoundVideosTest extends AppTest {

    @Test
    public void soundLabelOpensTheVideosWithThatSound() {
        signIn("1", "asha", "Asha Rao");
        openDashboard();
        waitFor("the For You feed", () -> Start.feed() != null && Start.feed().getChildCount() > 0);
        View first = Start.feed().getChildAt(0);
        assertTrue(shown(first), shown(first).contains("Sunny Beat"));
        first.findViewById(R.id.lnrmusicSelect).performClick();
        MusicSelectVideoAllActivity sound = next(MusicSelectVideoAllActivity.class);
        RecyclerView list = sound.findViewById(R.id.recylerviewAllVideos);
        waitFor("a video with Sunny Beat", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertTrue(shown(list), shown(list).contains("Sunny Beat"));
        assertTrue("asha's and ravi's videos with Sunny Beat", list.getAdapter().getItemCount() >= 2);
    }
}
