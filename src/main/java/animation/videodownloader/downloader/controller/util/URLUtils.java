package animation.videodownloader.downloader.controller.util;

/**
 * URLUtils helps standardize the addresses that the user types.
 */
public class URLUtils {
    /**
     * Trims the address and puts "http://" before one that has no scheme.
     */
    public static String stdUrl(String url) {
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }
}
