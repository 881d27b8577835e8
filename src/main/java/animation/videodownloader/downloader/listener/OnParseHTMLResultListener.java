package animation.videodownloader.downloader.listener;

import animation.videodownloader.downloader.model.URLVideo;

import java.util.ArrayList;

/**
 * this interface dispatches the result of parsing a video page
 */
public interface OnParseHTMLResultListener {
    void onParseSuccess(ArrayList<URLVideo> listVideo);
    void onParseFail(String message);
}
