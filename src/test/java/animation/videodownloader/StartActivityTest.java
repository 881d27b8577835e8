/*
 * Robolectric tests that drive StartActivity against a local HTTP server. The server offers a page
 * with a two-row formats table, two small video bodies and a page with no formats. AsyncTasks are
 * queued on a paused executor, so each step clicks, then runTasks runs the background work and
 * idles the main looper to deliver the results before the assertions. The tests cover menu
 * navigation, a find-and-download round trip, and the no-data toast for three failing addresses.
 */
package animation.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import animation.videodownloader.downloader.view.DownloadActivity;
import animation.videodownloader.downloader.view.SettingsActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Holds AsyncTask work until runAll is called, so background and main-thread steps happen in a
     * known order.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private HttpServer server;
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Port 0 asks the system for a free port; url() reads the actual port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each table row has a resolution cell, a size cell and a link back to this server. The
        // assertions expect the rows in this order, 720p then 360p.
        serve("/page", "<table class=\"formats-table\"><tbody>"
                + "<tr><td>720p</td><td id=\"format-id-size-720\">2 MB</td><td><a href=\"" + url("/720.mp4") + "\">Get</a></td></tr>"
                + "<tr><td>360p</td><td id=\"format-id-size-360\">1 MB</td><td><a href=\"" + url("/360.mp4") + "\">Get</a></td></tr>"
                + "</tbody></table>");
        serve("/720.mp4", "bytes of 720p");
        serve("/360.mp4", "bytes of 360p");
        serve("/plain", "<p>no formats here</p>");
        server.start();
        // setup() takes the activity through create, start and resume, after the server has
        // started, so every context is ready when a click sends a request.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // The length sent is the byte count of the UTF-8 body, so the client reads exactly the
            // body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void find(String address) {
        ((EditText) activity.findViewById(R.id.edt_url)).setText(address);
        activity.findViewById(R.id.btn_find).performClick();
        // Without runTasks, the parse would stay queued and no result would reach the activity.
        runTasks();
    }

    private void runTasks() {
        executor.runAll();
        // runAll runs doInBackground; the results are then posted to the main looper, which must
        // be idled so that onPostExecute and the listener run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuOpensDownloadsAndSettingsAndTheirBackReturns() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_downloads));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Built with the captured intent; after onBackPressed, the next started activity must be
        // StartActivity.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        downloads.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findListsFormatsAndTappingOneDownloadsIt() throws Exception {
        // no scheme: StartActivity puts http:// before it
        find(url("/page").substring("http://".length()));
        // The adapter items are the resolution strings, in table order.
        ListView lvFormats = (ListView) activity.findViewById(R.id.lv_formats);
        assertEquals(2, lvFormats.getAdapter().getCount());
        assertEquals("720p", lvFormats.getAdapter().getItem(0));
        assertEquals("360p", lvFormats.getAdapter().getItem(1));

        // Row 1 is 360p, so the single downloaded file must hold that body and end in .mp4.
        shadowOf(lvFormats).performItemClick(1);
        runTasks();
        File[] files = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, files.length);
        assertEquals(true, files[0].getName().endsWith(".mp4"));
        assertArrayEquals("bytes of 360p".getBytes("UTF-8"), Files.readAllBytes(files[0].toPath()));
        assertEquals("Downloaded " + files[0].getName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageWithoutFormatsEmptyOrUnreachableAddressShowsNoData() throws Exception {
        // Binding port 0 and then closing the socket gives a port with nothing listening, so
        // connecting to it fails.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        for (String address : new String[]{url("/plain"), "  ", "127.0.0.1:" + closedPort + "/page"}) {
            // Cleared first, so a toast left by the previous address cannot satisfy the assertion.
            ShadowToast.reset();
            find(address);
            // The address is the assertion message, naming the input that failed.
            assertEquals(address, "no data", ShadowToast.getTextOfLatestToast());
        }
        // No parse succeeded, so no adapter was ever set on the list.
        assertEquals(null, ((ListView) activity.findViewById(R.id.lv_formats)).getAdapter());
    }
}
