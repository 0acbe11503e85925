package app.model;

import java.io.Serializable;

/**
 * One row of any video or user list: a video with its owner's profile fields, a user of a
 * follow or search list, or a saved draft. The parsers fill the fields from the server keys of
 * the same meaning (userId from "user_id", likeCount from "like_count", ...). It is Serializable
 * because it travels in a Bundle as "video_data".
 */
public class VideoItem2 implements Serializable {
    public String videoId;
    public String videoName;
    public String videoUrl;
    public String thumbnailUrl;
    /**
     * The owner of the video, or the user of a user row.
     */
    public String userId;
    public String username;
    /**
     * Display name; a row shows username when it is empty.
     */
    public String name;
    public String avatarUrl;
    public String bio;

    /**
     * "true"/"false" as strings, like the other flags below.
     */
    public String likeFlag;
    public String followingFlag;
    public String downloaded;
    /**
     * "Public" or "Private" for the account.
     */
    public String accountsMode;
    /**
     * "Public" or "Private" for the video.
     */
    public String viewVideo;
    /**
     * Who may comment: "Private", "Friends" or anything else for everyone.
     */
    public String commentVideoFlag;

    /**
     * Counts are text as sent, so parse them before changing one, for example on a new like.
     */
    public String likeCount;
    public String commentsCount;
    public String playCounter;
    /**
     * Never filled: no list reads a share count from the server.
     */
    public String shareCount;
    /**
     * The owner's total received likes.
     */
    public String heart;
    /**
     * follower is an int while following and the other counts are strings, so the two are filled
     * differently.
     */
    public int follower;
    public String following;
    public String totalVideo;
    public String viewProfileCounter;
    /**
     * In a follow list, the account on the other side of the follow.
     */
    public String followingUserId;

    /**
     * Caption text, or a JSON array of {name, title} hashtag objects.
     */
    public String hashtags;
    public String musicId;
    public String musicName;
    public String musicAuthor;
    public String musicOriginal;
    /**
     * "true" when the video's sound can be used for a new video.
     */
    public String musicFlag;
    public String musicUrl;
    public String musicFile;

    /**
     * Drafts: the DraftsEntity id, the local video file, the caption and the saved date text.
     */
    public int id;
    /**
     * The draft's local file; server videos use videoUrl instead.
     */
    public String videoFile;
    public String caption;
    public String duration;
    public String date;
    public boolean isDraft;
    /**
     * The number of saved drafts, on the one row that stands for all of them.
     */
    public int totalCount;

    /**
     * Row state kept by the lists.
     */
    public boolean selected;
    public boolean inSelectionMode;
    public boolean fromServer;
    public boolean loaded;
    /**
     * Marks the drafts tile of the profile grid.
     */
    public boolean isFirst;
    /**
     * Never set; when true, choosing the video's sound also finishes the screen.
     */
    public boolean finishOnMusicSelect;
}
