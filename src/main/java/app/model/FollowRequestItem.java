package app.model;

/**
 * One pending follow request: who asked (userId, name, avatar, likes) and the account asked
 * to follow (followingUserId). Filled through the public fields.
 */
public class FollowRequestItem {
    public String name;
    /**
     * Holds the row's second line of text. The inbox sets it to a fixed request message, not a
     * count.
     */
    public String likes;
    public String avatarUrl;
    public String userId;
    public String followingUserId;

    public String getName() {
        return name;
    }

    public String getLikes() {
        return likes;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getFollowingUserId() {
        return followingUserId;
    }
}
