package com.sk.vidtok;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J1, J11: the launcher goes through the welcome screen to the For You feed, which shows the backend's videos. */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchReachesTheForYouFeed() {
        String first = Start.launch();
        // The first feed row must be Ravi's dance video from the backend.
        assertTrue(first, first.contains("Ravi Kumar") && first.contains("#dance #challenge"));
    }
}
