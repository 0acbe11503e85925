package app.model;

/**
 * One comment under a video, as the comment panels read it from "comment_data".
 */
public class Comment {
    public String name;
    public String username;
    /**
     * The comment text ("content").
     */
    public String comment;
    /**
     * The commenter's avatar image url.
     */
    public String avatar_url;
}
