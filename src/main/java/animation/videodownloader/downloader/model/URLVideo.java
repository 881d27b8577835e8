package animation.videodownloader.downloader.model;

/**
 * this class define one video format found on a video page.
 */
public class URLVideo {
    private String link;
    private String resolution;

    public URLVideo(String link, String resolution) {
        this.link = link;
        this.resolution = resolution;
    }

    public String getLink() {
        return link;
    }

    public String getResolution() {
        return resolution;
    }
}
