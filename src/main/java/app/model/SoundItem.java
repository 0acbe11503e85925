/*
 * A plain holder whose fields are all public and can also be reached through accessors. userId and
 * created have setters but no getters, so code that only uses the methods can write them but not
 * read them back.
 */
package app.model;

/**
 * One sound of the sound library, as the sound lists read it from "music_data".
 */
public class SoundItem {
    /**
     * Every field, ids and dates included, is a String, so values are copied from the JSON without
     * being parsed into numbers or dates.
     */
    public String musicId;
    public String musicName;
    public String musicAuthor;
    public String musicOriginal;
    public String musicFileName;
    public String musicUrl;
    public String userId;
    public String created;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicAuthor() {
        return musicAuthor;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
    }

    public String getMusicOriginal() {
        return musicOriginal;
    }

    public void setMusicOriginal(String musicOriginal) {
        this.musicOriginal = musicOriginal;
    }

    public String getMusicFileName() {
        return musicFileName;
    }

    public void setMusicFileName(String musicFileName) {
        this.musicFileName = musicFileName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
