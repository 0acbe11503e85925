package app.model;

import java.util.ArrayList;

/**
 * A trending hashtag with its total video count and the first videos under it.
 */
public class Hashtag {
    private String name;
    /**
     * The total is text as sent, so parse it before comparing or adding.
     */
    private String videoTotal;
    /**
     * Null until setVideos. It holds the first videos only, so it can be shorter than videoTotal.
     */
    private ArrayList<VideoItem> videos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoTotal() {
        return videoTotal;
    }

    public void setVideoTotal(String videoTotal) {
        this.videoTotal = videoTotal;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
