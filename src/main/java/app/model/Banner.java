/*
 * Holds one banner's id, image URL and name, each set separately; only the image URL can be read
 * back, through getBannerUrl.
 */
package app.model;

/**
 * One Discover banner image.
 */
public class Banner {
    private String bannerId;
    private String bannerUrl;
    private String bannerName;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }
}
