/*
 * Fetches the page at the first URL argument on a background thread and reads the first table with
 * class formats-table. Each body row becomes a URLVideo made of the href of the last cell's first
 * link and the text of the row's first cell. onPostExecute then runs on the UI thread and reports
 * through the listener given to setOnParseHTMLResultListener. A null or empty list is reported as
 * a failure. The listener should be set before execute so that the result is not dropped.
 */
package animation.videodownloader.downloader.network;

import android.os.AsyncTask;
import android.util.Log;

import animation.videodownloader.downloader.listener.OnParseHTMLResultListener;
import animation.videodownloader.downloader.model.URLVideo;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * JsoupParseVideo function help find all video formats on web.
 */
public class JsoupParseVideo extends AsyncTask<String, Void, ArrayList<URLVideo>> {
    private OnParseHTMLResultListener onParseHTMLResultListener;

    @Override
    protected ArrayList<URLVideo> doInBackground(String... strings) {
        ArrayList<URLVideo> alURLVideos = new ArrayList<>();
        // Any failure, such as a network error or a page without the table where first() yields
        // null and the next call throws, ends the whole parse with null, and onPostExecute turns
        // that into onParseFail.
        try {
            Document document = Jsoup.connect(strings[0]).get();
            Element table = document.select("table.formats-table").first();
            Element tbody = table.select("tbody").first();
            Elements trs = tbody.getElementsByTag("tr");
            for (int i = 0; i < trs.size(); i++) {
                // getElementsByTag includes the element it is called on, so this returns the row
                // itself.
                Element tr = trs.get(i).getElementsByTag("tr").first();
                // lấy link
                Element td = tr.select("td").last();
                Element a = td.getElementsByTag("a").first();
                String linkVideo = a.attr("href");
                Log.d("linkVideo", linkVideo);
                // lấy kích thước
                td = tr.select("td").first();
                String strTagResolution = td.text();
                // The last character of the first cell is removed to build a cell id: text "720p"
                // gives "td#format-id-size-720". The size found this way is only logged and is not
                // stored in the URLVideo.
                String strIdSize = "td#format-id-size-"  + strTagResolution.substring(0, strTagResolution.length() -1);
                Log.d("idsize", strIdSize);
                String sizeVideo = document.select(strIdSize).text();
                Log.d("sizeVideo", sizeVideo);
                Log.d("item", strTagResolution + " - " + sizeVideo + " - " + linkVideo);
                alURLVideos.add(new URLVideo(linkVideo, strTagResolution));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return alURLVideos;
    }

    @Override
    protected void onPostExecute(ArrayList<URLVideo> listVideo) {
        super.onPostExecute(listVideo);
        // With no listener set, the parsed list is simply discarded.
        if (onParseHTMLResultListener != null) {
            if (listVideo == null || listVideo.size() == 0) {
                onParseHTMLResultListener.onParseFail("no data");
            } else {
                onParseHTMLResultListener.onParseSuccess(listVideo);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setOnParseHTMLResultListener(OnParseHTMLResultListener onParseHTMLResultListener) {
        this.onParseHTMLResultListener = onParseHTMLResultListener;
    }
}
