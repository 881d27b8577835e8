/*
 * Runs an HTTP GET for one link on a background thread, copies the response body into a new file
 * in the folder given by FileUtils, and reports the result on the main thread as a toast.
 * doInBackground returns the file on success, or null on any exception. onPostExecute picks the
 * toast by that null check.
 */
package animation.videodownloader.downloader.controller.service;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import animation.videodownloader.downloader.controller.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * DownloadAsync downloads one link into a new .mp4 file in the app's video folder.
 */
public class DownloadAsync extends AsyncTask<String, Void, File> {
    private Context context;

    public DownloadAsync(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... strings) {
        // The name carries the current time in ms, e.g. video_1700000000000.mp4, so downloads
        // started in different milliseconds get different files.
        File file = new File(FileUtils.getInstance(context).getVideoFolder(), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // Only the first argument is read; an empty argument list throws here, inside the try,
            // and ends in the catch below.
            HttpURLConnection connection = (HttpURLConnection) new URL(strings[0]).openConnection();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at end of stream. A read may fill less
            // than the buffer, so only count bytes are written.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download leaves no partial file behind.
            file.delete();
            return null;
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        // null is the failure signal from doInBackground.
        if (file == null) {
            Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Downloaded " + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
