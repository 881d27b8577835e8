/*
 * Holds a page entry as a title, a URL and a bookmark flag, where the constructor takes the flag
 * as an int and stores it as a boolean.
 */
package animation.videodownloader.downloader.model;

public class URLItem {
    private String title;
    private String url;
    private boolean isBookmark;

    /**
     * A null or empty title falls back to the URL, so a new item always has visible text. The flag
     * is false only for 0, so 1, 2 or -1 all give a bookmarked item.
     */
    public URLItem(String title, String url, int isBookmark) {
        if (title == null || title.equals(""))
            this.title = url;
        else
            this.title = title;
        this.url = url;
        if (isBookmark == 0)
            this.isBookmark = false;
        else
            this.isBookmark = true;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
