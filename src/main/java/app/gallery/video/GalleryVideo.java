/*
 * Plain data holder for one gallery video's thumbnail, title, file path and timestamp.
 */
package app.gallery.video;

public class GalleryVideo {

    public String thumbUrl;

    public String title;

    public String filePath;

    public long timestamp;

}
