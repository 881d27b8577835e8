/*
 * Describes one video on disk for display: its name, file type, path, duration and last-modified
 * date. Two helpers turn the stored date and name into short text for a list row; everything else
 * is plain getters and setters.
 */
package animation.videodownloader.downloader.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * this class define a video file item.
 */
public class VideoFile{
    private String name;
    private String type;
    private String path;
    private long duration;
    private Date lastModified;

    public VideoFile(String name, String type, String path, long duration, Date lastModified) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.duration = duration;
        this.lastModified = lastModified;
    }


    public long getDuration() {
        return duration;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getLastModifiedString() {
        // A new formatter is built on each call. The pattern gives a four-digit year, month and
        // day separated by slashes, then a 24-hour hour and minute, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return simpleDateFormat.format(lastModified);
    }

    public String getName() {
        return name;
    }

    public String getNameByLength(int length){
        // A longer name keeps length - 1 characters: name "holiday" (7 chars) with length 5 gives
        // "holi", while a name of exactly 5 chars comes back whole. With length 0 and a non-empty
        // name, substring(0, -1) throws.
        if (name.length() > length)
            return name.substring(0, length - 1);
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }
}
