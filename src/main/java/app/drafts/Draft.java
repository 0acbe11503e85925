/*
 * Holds one saved video draft as a plain mutable record: a numeric id, creation and modification
 * times, the video file, name and caption, the owner's id and username, duration, hashtags, a
 * view-video string and six music attributes. Every field is public and also has a getter and a
 * setter. The Room DAO in this package reads the getters when it binds an insert and fills a new
 * instance through the setters when it reads a row. The repository builds instances through the
 * setters before saving or updating.
 */
package app.drafts;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable so a whole draft can be written with Java object serialization; every
 * field type here (int, Date, String) can itself be serialized.
 */
public class Draft implements Serializable {
    /**
     * Matches the Video_ID column. It stays 0 on a new instance, and the DAO's insert binds a 0 id
     * as NULL, so a draft whose id was never set does not store a literal 0 key.
     */
    public int id;

    /**
     * Kept as a Date here but stored as text: the DAO converts it with DateUtil.formatDate when
     * writing and DateUtil.parseDate when reading, and a null conversion result is stored as SQL
     * NULL.
     */
    public Date createdAt;

    /**
     * Read back from the modified_at column. The DAO's UPDATE statement does not list that column,
     * so an update leaves it at the value written on insert.
     */
    public Date modifiedAt;

    public String videoFile;
    public String caption;
    public String videoName;

    public String userId;
    public String username;

    /**
     * Held as a string, not a number; the DAO stores and returns it unchanged, so whatever format
     * the caller uses is kept as is.
     */
    public String duration;
    public String hashtags;
    public String viewVideo;

    public String musicId;
    public String musicFile;
    public String musicName;
    public String musicAuthor;
    public String musicOriginal;
    public String musicFlag;

    public String getCaption() {
        return caption;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getDuration() {
        return duration;
    }

    public String getHashtags() {
        return hashtags;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getMusicAuthor() {
        return musicAuthor;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getId() {
        return id;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getViewVideo() {
        return viewVideo;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
    }

    public void setMusicFile(String musicFile) {
        this.musicFile = musicFile;
    }

    public void setMusicFlag(String musicFlag) {
        this.musicFlag = musicFlag;
    }

    public String getMusicFile() {
        return musicFile;
    }

    public String getMusicFlag() {
        return musicFlag;
    }

    public void setMusicOriginal(String musicOriginal) {
        this.musicOriginal = musicOriginal;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicOriginal() {
        return musicOriginal;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setViewVideo(String viewVideo) {
        this.viewVideo = viewVideo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

}
