/*
 * Robolectric tests for SettingsActivity that click its setting rows, fill in and answer the
 * dialogs they open, and then read both the shown texts and the saved values in the
 * video_downloader_settings preferences. Values are read back after pausing the activity. A
 * reopened activity must show the stored start-up page and history switch. A third test fills
 * HisBookHelper's table directly and checks that clearing history removes only non-bookmark rows,
 * and only after OK.
 */
package animation.videodownloader.downloader.view;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import animation.videodownloader.R;
import animation.videodownloader.downloader.controller.database.HisBookHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so these initializers give every test
     * its own resumed activity.
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    private final SettingsActivity activity = controller.get();
    private final SharedPreferences pre = activity.getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE);

    /** Clicks the row and gives the dialog that it opens. */
    private AlertDialog clickRow(int rowId) {
        activity.findViewById(rowId).performClick();
        // The latest dialog is taken to be the one the click just opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets any messages posted by the button handler run before the test checks
        // results.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order: returns the view itself when it matches, else the first
     * matching descendant, or null.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition stops at once for a view that is not a ViewGroup, so leaves have no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageIsStandardizedOrResetWhenBlank() {
        AlertDialog dialog = clickRow(R.id.ll_home_page_url);
        first(dialog.getWindow().getDecorView(), EditText.class).setText(" example.com ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        controller.pause();
        assertEquals("http://example.com", text(R.id.tv_home_page_url));
        assertEquals("http://example.com", pre.getString("settings_home_page_url", null));

        // Resumed before the next edit, so the second pause follows a resume, as the first one
        // did.
        controller.resume();
        dialog = clickRow(R.id.ll_home_page_url);
        // A blank entry resets the setting: the row must show the enter_home_page prompt while the
        // stored value becomes about:blank.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("  ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        controller.pause();
        assertEquals(activity.getString(R.string.enter_home_page), text(R.id.tv_home_page_url));
        assertEquals("about:blank", pre.getString("settings_home_page_url", null));
    }

    @Test
    public void startUpPageAndSaveHistoryAreKeptAfterReopening() {
        // A fresh activity must show the blank-page text for the start-up page.
        assertEquals(activity.getString(R.string.blank_page), text(R.id.tv_start_up_page));
        AlertDialog dialog = clickRow(R.id.ll_start_up_page);
        // Clicks the first radio button in the dialog, which must store start-up page 1 and show
        // home_page after reopening.
        first(dialog.getWindow().getDecorView(), RadioButton.class).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Clicking the row flips the history switch; 0 must be stored afterwards.
        activity.findViewById(R.id.ll_save_history).performClick();
        // Runs the full shutdown before reading the preferences, so the values must survive the
        // activity being destroyed.
        controller.pause().stop().destroy();
        assertEquals(1, pre.getInt("settings_start_up_page", -1));
        assertEquals(0, pre.getInt("settings_save_history", -1));

        // A new activity instance must read the stored values back into the start-up text and the
        // switch.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.home_page), ((TextView) reopened.findViewById(R.id.tv_start_up_page)).getText());
        assertEquals(false, ((Switch) reopened.findViewById(R.id.sw_save_history)).isChecked());
    }

    @Test
    public void clearHistoryRemovesHistoryOnOkOnlyAndKeepsBookmarks() {
        // Uses the same singleton helper as the activity, so the rows inserted here are the ones
        // the clear-history action sees.
        SQLiteDatabase db = HisBookHelper.getInstance(activity).getWritableDatabase();
        // Inserts one history row with is_bookmark 0 and one bookmark row with 1.
        for (int isBookmark = 0; isBookmark <= 1; isBookmark++) {
            ContentValues values = new ContentValues();
            values.put(HisBookHelper.COLUMN_TITLE, "page " + isBookmark);
            values.put(HisBookHelper.COLUMN_URL, "http://example.com/" + isBookmark);
            values.put(HisBookHelper.COLUMN_IS_BOOKMARK, isBookmark);
            db.insert(HisBookHelper.TABLE_HIS_BOOK, null, values);
        }
        // Cancel must leave both rows in place.
        press(clickRow(R.id.ll_clear_history), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, HisBookHelper.TABLE_HIS_BOOK));
        press(clickRow(R.id.ll_clear_history), DialogInterface.BUTTON_POSITIVE);
        // After OK, the bookmark row remains and is the only row: 2 rows minus the 1 history row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, HisBookHelper.TABLE_HIS_BOOK, HisBookHelper.COLUMN_IS_BOOKMARK + " = 1"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, HisBookHelper.TABLE_HIS_BOOK));
    }
}
