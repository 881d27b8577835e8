/*
 * Lists downloaded mp4 videos, newest first. Each time the activity resumes, a new LoadAsync shows
 * a progress dialog and reads the files from FileUtils on a background thread. It sorts them by
 * last-modified time and builds a VideoFile for each mp4, with its duration from VideoControl.
 * Back on the UI thread it binds the list to lv_downloaded through a ListViewDownloadAdapter.
 * listItems is written by the background step and read in onPostExecute, so it is only safe to
 * read after the task finishes.
 */
package animation.videodownloader.downloader.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import animation.videodownloader.R;
import animation.videodownloader.StartActivity;
import animation.videodownloader.downloader.controller.adapter.ListViewDownloadAdapter;
import animation.videodownloader.downloader.controller.util.FileUtils;
import animation.videodownloader.downloader.controller.util.VideoControl;
import animation.videodownloader.downloader.model.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class DownloadActivity extends AppCompatActivity {
    /**
     * Rebuilt by each load, but only when the folder has at least one file; otherwise it keeps its
     * previous value.
     */
    private ArrayList<VideoFile> listItems;
    private ListViewDownloadAdapter adapter;
    private ListView lvDownloaded;

    private void initActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        // An AsyncTask can run only once, so every load needs a fresh instance.
        new LoadAsync().execute();
    }

    @Override
    public void onBackPressed() {
        // Opens StartActivity without finishing this activity, so this screen stays on the back
        // stack.
        startActivity(new Intent(DownloadActivity.this, StartActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initActionBar();
        // The list is filled later, by onPostResume, and not here.
        lvDownloaded = findViewById(R.id.lv_downloaded);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloading on every resume picks up downloads that finished while another screen was
        // shown.
        initView();
    }

    private class LoadAsync extends AsyncTask<Void, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the UI thread; the result is assumed non-null, since listVideo.length is
            // read below.
            File[] listVideo = FileUtils.getInstance(DownloadActivity.this).getListVideo();

            // newest files first
            Arrays.sort(listVideo, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Descending order: a file modified at 2000 ms sorts before one at 1000 ms,
                    // and equal times keep a 0 result.
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            // The return value signals the outcome: null means the folder had files, and "OK"
            // means it was empty. onPostExecute shows the toast only for "OK". A folder holding
            // only non-mp4 files still returns null and binds an empty list.
            if (listVideo.length > 0) {
                listItems = new ArrayList<>();
                for (File file : listVideo) {
                    String type, path;
                    long duration;
                    Date lastModifiedDate;
                    if (file.isDirectory()) {
                        Log.d("myLog", "Is directory");
                    } else {
                        String name = file.getName();
                        type = FileUtils.getFileType(name);
                        // Extension matching ignores case, so "MP4" and "mp4" both pass;
                        // directories and other types are only logged.
                        if (type.toLowerCase().equals("mp4")) {
                            name = FileUtils.getFileName(name);
                            path = file.getPath();
                            Uri uri = Uri.fromFile(new File(path));
                            duration = VideoControl.getDuration(DownloadActivity.this, uri);
                            lastModifiedDate = FileUtils.getFileLastModified(path);
                            listItems.add(new VideoFile(name, type, path, duration, lastModifiedDate));
                        } else {
                            Log.d("myLog", "Do not add");
                        }
                    }
                }
                return null;
            }
            return "OK";
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the branch, so it closes both when videos exist and
            // when none do.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s != null) {
                Toast.makeText(DownloadActivity.this, "You do not have any video!", Toast.LENGTH_SHORT).show();
                return;
            }
            // A new adapter replaces the old one on each load, instead of updating it in place.
            adapter = new ListViewDownloadAdapter(DownloadActivity.this, listItems);
            lvDownloaded.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DownloadActivity.this);
            dialog.setMessage(DownloadActivity.this.getString(R.string.loading));
            dialog.show();
        }
    }
}
