/*
 * Singleton holding the application context, used to locate and list the app-specific Movies
 * folder on external storage. Static helpers split a file name at its last dot and read a file's
 * modification time. getVideoFolder creates the folder when it is missing, on every call, before
 * handing it out.
 */
package animation.videodownloader.downloader.controller.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Date;

/**
 * FileUtils gives the app's video folder and the parts of a file name.
 */
public class FileUtils {
    private static FileUtils instance;
    private Context context;

    private FileUtils(Context context) {
        this.context = context;
    }

    public static synchronized FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The app's video folder, created when missing.
     */
    public File getVideoFolder() {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // mkdirs returns false when the folder already exists; that result is ignored, since only
        // the folder's presence matters.
        folder.mkdirs();
        return folder;
    }

    public File[] getListVideo() {
        File[] listVideo = getVideoFolder().listFiles();
        // listFiles gives null on an I/O error or when the path is not a directory; an empty array
        // lets callers loop without a null check.
        if (listVideo == null) {
            return new File[0];
        }
        return listVideo;
    }

    public static String getFileType(String name) {
        // Splits at the last dot, e.g. "clip.part.mp4" gives type "mp4" and name "clip.part"; a
        // name with no dot has type "" and is its own name.
        int index = name.lastIndexOf('.');
        if (index < 0) {
            return "";
        }
        return name.substring(index + 1);
    }

    public static String getFileName(String name) {
        int index = name.lastIndexOf('.');
        if (index < 0) {
            return name;
        }
        return name.substring(0, index);
    }

    public static Date getFileLastModified(String path) {
        // File.lastModified returns 0 for a missing file, which gives the epoch date.
        return new Date(new File(path).lastModified());
    }
}
