package app.model;

/**
 * One inbox activity row. type is "following", "follower", "like", "comment" or "new"; the
 * user fields describe who acted, the following fields the other account. privacyType is
 * "Private" or "Public", followed is "true" when followed back. Filled through the public fields.
 */
public class InboxItem {
    /**
     * type is compared as exact text. The inbox screen sends "new" rows to its request list, so
     * they never reach this class from there.
     */
    public String type;
    public String userId;
    public String userName;
    public String fullName;
    public String userImage;
    /**
     * The time is kept as the server's text, not parsed.
     */
    public String time;
    public String privacyType;
    public String followingUserId;
    public String followingUserName;
    public String followingFullName;
    public String followingUserImage;
    /**
     * Compare followed with the text "true"; it is not a boolean.
     */
    public String followed;
    /**
     * The inbox reads comment and videoThumbnail for every activity row, whatever its type.
     */
    public String comment;
    public String videoThumbnail;

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getTime() {
        return time;
    }

    public String getPrivacyType() {
        return privacyType;
    }

    public String getFollowingUserId() {
        return followingUserId;
    }

    public String getFollowingUserName() {
        return followingUserName;
    }

    public String getFollowingFullName() {
        return followingFullName;
    }

    public String getFollowingUserImage() {
        return followingUserImage;
    }

    public String getFollowed() {
        return followed;
    }

    public String getComment() {
        return comment;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }
}
