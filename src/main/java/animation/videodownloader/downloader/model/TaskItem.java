/*
 * Holds one download task, a DownloadAsync, together with an integer id so the task can be matched
 * by that number; both values are set in the constructor and can be replaced through the setters.
 */
package animation.videodownloader.downloader.model;

import animation.videodownloader.downloader.controller.service.DownloadAsync;

/**
 * TaskItem class define a download task together with its id
 */
public class TaskItem {
    private DownloadAsync async;
    private int id;

    public TaskItem(DownloadAsync async, int id) {
        this.async = async;
        this.id = id;
    }

    public DownloadAsync getAsync() {
        return async;
    }

    public int getId() {
        return id;
    }

    public void setAsync(DownloadAsync async) {
        this.async = async;
    }

    public void setId(int id) {
        this.id = id;
    }
}
