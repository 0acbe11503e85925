/*
 * Carries one video's fields as strings, stored just as the caller passes them. Every field is
 * private and has a setter, but only userId, playCounter, likes and thumbnailUrl have getters.
 * Those four are the only values that code outside this class can read back from an item.
 */
package app.model;

/**
 * One video of a hashtag or banner list, filled from the server's video keys.
 */
public class VideoItem {
    private String videoId;
    private String userId;
    private String videoName;
    private String playCounter;
    private String shareCounter;
    private String videoFileName;
    private String animationId;
    private String musicId;
    private String hashtags;
    private String waterMark;
    /**
     * width, height and ratio are stored independently, and nothing here checks that ratio agrees
     * with width divided by height.
     */
    private String width;
    private String height;
    private String ratio;
    private String duration;
    /**
     * diggCount and likes are separate fields, each with its own setter, and setting one does not
     * change the other.
     */
    private String diggCount;
    private String mentions;
    private String commentsCount;
    private String downloaded;
    private String videoText;
    private String videoUrl;
    /**
     * The video's like count ("like_count").
     */
    private String likes;
    private String thumbnailUrl;
    private String viewProfileCounter;
    private String bio;
    private String heart;

    /**
     * Each getter returns null for a field whose setter was never called, because the fields have
     * no defaults.
     */
    public String getUserId() {
        return userId;
    }

    public String getPlayCounter() {
        return playCounter;
    }

    public String getLikes() {
        return likes;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Setters store the argument unchanged, null included, with no trimming or validation.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setPlayCounter(String playCounter) {
        this.playCounter = playCounter;
    }

    public void setShareCounter(String shareCounter) {
        this.shareCounter = shareCounter;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public void setAnimationId(String animationId) {
        this.animationId = animationId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDiggCount(String diggCount) {
        this.diggCount = diggCount;
    }

    public void setMentions(String mentions) {
        this.mentions = mentions;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public void setVideoText(String videoText) {
        this.videoText = videoText;
    }

    /**
     * videoUrl can be set but has no getter, so only the thumbnail URL is readable from an item.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setViewProfileCounter(String viewProfileCounter) {
        this.viewProfileCounter = viewProfileCounter;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }
}
