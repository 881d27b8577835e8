/*
 * Robolectric tests for DownloadActivity that place files directly in the app's Movies folder and
 * then open the activity. open() lets queued AsyncTask work and main-looper messages finish, so
 * the list or the toast is in place when the tests look. The tests check that only .mp4 files are
 * listed, newest modification time first with the extension dropped, and that an empty folder
 * gives a toast.
 */
package animation.videodownloader.downloader.view;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import animation.videodownloader.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Set as the AsyncTask executor in setUp, so background work runs only when open() calls
     * runAll.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private File folder;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    private DownloadActivity open() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        executor.runAll();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void addFile(String name, long lastModified) throws Exception {
        File file = new File(folder, name);
        // Empty files are enough, since only names, times and the duration text are checked.
        file.createNewFile();
        // Times are epoch ms; the .txt file gets the newest time, so the test would notice it if
        // it were listed, since it would come first.
        file.setLastModified(lastModified);
    }

    @Test
    public void listsTheMp4FilesNewestFirst() throws Exception {
        addFile("older.mp4", 1_000_000_000_000L);
        addFile("newer.mp4", 1_700_000_000_000L);
        addFile("notes.txt", 1_800_000_000_000L);
        ListView lvDownloaded = (ListView) open().findViewById(R.id.lv_downloaded);
        ListAdapter adapter = lvDownloaded.getAdapter();
        assertEquals(2, adapter.getCount());
        // Names are shown without the .mp4 extension.
        assertEquals("newer", ((TextView) adapter.getView(0, null, lvDownloaded).findViewById(R.id.tv_name)).getText());
        assertEquals("older", ((TextView) adapter.getView(1, null, lvDownloaded).findViewById(R.id.tv_name)).getText());
        // 0:00 is the m:ss text for a duration of 0 ms, since the empty file has no duration to
        // read.
        assertEquals("0:00", ((TextView) adapter.getView(1, null, lvDownloaded).findViewById(R.id.tv_duration)).getText());
    }

    @Test
    public void emptyFolderTellsThereIsNoVideo() {
        // No file is added here, so the folder holds no video.
        open();
        assertEquals("You do not have any video!", ShadowToast.getTextOfLatestToast());
    }
}
