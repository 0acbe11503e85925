package app.holder;

import app.model.VideoItem2;

/**
 * The item the user last tapped, handed from one screen to the next: a screen sets it just
 * before it opens the profile or player that reads it.
 */
public class SelectedVideoHolder {
    /**
     * Starts as an empty item, never null, so a read before any set finds unset fields. It is
     * static and shared by every screen.
     */
    public static VideoItem2 selectedVideo = new VideoItem2();
}
