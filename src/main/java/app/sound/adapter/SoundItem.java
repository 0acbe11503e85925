/*
 * Plain holder for one sound entry: public string fields for name, path, thumbnail, extra and
 * description, read and written directly through getters and setters with no checks, so each stays
 * null until set.
 */
package app.sound.adapter;

public class SoundItem {
    public String name;
    public String path;
    public String thumbnail;

    /**
     * No format is applied here; setExtra stores the value and getExtra returns it as given.
     */
    public String extra;

    public String getDescription() {
        return description;
    }

    public String description;

    public String getExtra() {
        return extra;
    }



    public String getName() {
        return name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSubtitle(String subtitle) {
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setNote(String note) {
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPath() {
        return path;
    }
}
