/*
 * Binds a list of VideoFile items to rows of item_downloaded_video, one row per item, in list
 * order. Rows are recycled: when a convertView is passed in, it is reused and only its three texts
 * are rewritten. The adapter keeps the list it was given, so the row count follows that list's
 * size at each call.
 */
package animation.videodownloader.downloader.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import animation.videodownloader.R;
import animation.videodownloader.downloader.model.VideoFile;

import java.util.ArrayList;

/**
 * Shows each downloaded video with its name, duration (m:ss) and date.
 */
public class ListViewDownloadAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VideoFile> listItems;

    public ListViewDownloadAdapter(Context context, ArrayList<VideoFile> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not stable identifiers of the files.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; attaching is left to the ListView, hence
        // false.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloaded_video, parent, false);
        }
        VideoFile videoFile = listItems.get(position);
        // Duration is taken as milliseconds, e.g. 125000 ms gives 125 s, shown as 2:05 by the
        // format below; anything under a second shows 0:00.
        long seconds = videoFile.getDuration() / 1000;
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(videoFile.getNameByLength(40));
        ((TextView) convertView.findViewById(R.id.tv_duration)).setText(String.format("%d:%02d", seconds / 60, seconds % 60));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(videoFile.getLastModifiedString());
        return convertView;
    }
}
