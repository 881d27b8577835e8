/*
 * Lets the user type a page address, hands the standardized address to a JsoupParseVideo task, and
 * shows one list row for each format reported back through the OnParseHTMLResultListener
 * callbacks. onParseSuccess fills listVideo and the list adapter together, so row position i and
 * listVideo.get(i) refer to the same format. Tapping a row starts a DownloadAsync on that format's
 * link. The options menu opens DownloadActivity or SettingsActivity.
 */
package animation.videodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import animation.videodownloader.downloader.controller.service.DownloadAsync;
import animation.videodownloader.downloader.controller.util.URLUtils;
import animation.videodownloader.downloader.listener.OnParseHTMLResultListener;
import animation.videodownloader.downloader.model.URLVideo;
import animation.videodownloader.downloader.network.JsoupParseVideo;
import animation.videodownloader.downloader.view.DownloadActivity;
import animation.videodownloader.downloader.view.SettingsActivity;

import java.util.ArrayList;

/**
 * Finds the video formats of the typed page and downloads the one that is tapped.
 */
public class StartActivity extends AppCompatActivity implements OnParseHTMLResultListener {
    private EditText edtUrl;
    private ListView lvFormats;
    /**
     * onItemClick indexes this list by row position, so its order must match the adapter rows.
     * Before any parse succeeds, the list view has no adapter and so no rows to tap.
     */
    private ArrayList<URLVideo> listVideo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        edtUrl = findViewById(R.id.edt_url);
        lvFormats = findViewById(R.id.lv_formats);
        findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each click, because an AsyncTask instance can be executed
                // only once; the activity itself receives the result.
                JsoupParseVideo jsoupParseVideo = new JsoupParseVideo();
                jsoupParseVideo.setOnParseHTMLResultListener(StartActivity.this);
                jsoupParseVideo.execute(URLUtils.stdUrl(edtUrl.getText().toString()));
            }
        });
        lvFormats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, which matches listVideo because both lists were built
                // in the same order in onParseSuccess.
                new DownloadAsync(StartActivity.this).execute(listVideo.get(position).getLink());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_downloads) {
            startActivity(new Intent(this, DownloadActivity.class));
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Returns the superclass result for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onParseSuccess(ArrayList<URLVideo> listVideo) {
        // Replaces, rather than appends to, the formats of any earlier search, so taps always
        // refer to the latest result.
        this.listVideo = listVideo;
        ArrayList<String> resolutions = new ArrayList<>();
        for (URLVideo urlVideo : listVideo) {
            resolutions.add(urlVideo.getResolution());
        }
        // A new adapter for each result discards the previous rows; each row shows only the
        // resolution text.
        lvFormats.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, resolutions));
    }

    @Override
    public void onParseFail(String message) {
        // A failure leaves the earlier list rows and listVideo as they were.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
