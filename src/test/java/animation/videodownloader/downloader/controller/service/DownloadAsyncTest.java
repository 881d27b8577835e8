/*
 * Checks that a download from a port with nothing listening ends in the failure toast and leaves
 * the Movies folder empty. The paused executor runs doInBackground on runAll, and idling the main
 * looper then delivers onPostExecute before the assertions.
 */
package animation.videodownloader.downloader.controller.service;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadAsyncTest {
    @Test
    public void failedDownloadLeavesNoFileAndTellsTheUser() throws Exception {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Closing the socket right after binding frees a port that refuses connections.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        new DownloadAsync(RuntimeEnvironment.getApplication()).execute("http://127.0.0.1:" + closedPort + "/720.mp4");
        executor.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
        // Zero entries means no file, partial or empty, remains from the failed attempt.
        assertEquals(0, RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES).list().length);
    }
}
