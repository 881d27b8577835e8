/*
 * Edits three browser settings, namely the home page URL, the startup page and whether history is
 * saved, and keeps them in the shared preferences file video_downloader_settings. onCreate binds
 * the rows and their click handlers. onPostResume reads the stored values into the fields and
 * views. onPause and onDestroy write the fields back, so changes made in the dialogs reach storage
 * when the screen is left. The save-history row is the exception: it saves at once. The dialogs
 * change only the in-memory fields and the row text, and clearing history goes straight to
 * HisBookHelper.
 */
package animation.videodownloader.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import animation.videodownloader.R;
import animation.videodownloader.StartActivity;
import animation.videodownloader.downloader.controller.database.HisBookHelper;
import animation.videodownloader.downloader.controller.util.URLUtils;

public class SettingsActivity extends AppCompatActivity {
    private LinearLayout llHomePageUrl;
    private TextView tvHomePageUrl;
    private LinearLayout llStartUpPage;
    private TextView tvStartUpPage;
    private LinearLayout llSaveHistory;
    private Switch swSaveHistory;
    private LinearLayout llClearHistory;
    private LinearLayout llDownloads;
    /**
     * Kept as an int, not a boolean, because the same 1/0 value is written to and read from
     * preferences.
     */
    private int isSaveHistory = 1;// 1: save history, 0: do not save
    private int startUpPage = 0;// 0: blank page, 1: home page, 2: last visited page
    /**
     * about:blank acts as the "no home page" marker; the row then shows the enter_home_page prompt
     * instead of the URL.
     */
    private String strHomePageUrl = "about:blank";

    /**
     * Flips the switch from its current state. setChecked also fires the switch listener set in
     * initView, which stores the same 1 or 0 again, so both paths agree.
     */
    private void allowSaveHistory() {
        if (swSaveHistory.isChecked()) {
            swSaveHistory.setChecked(false);
            isSaveHistory = 0;
        } else if (!swSaveHistory.isChecked()) {
            swSaveHistory.setChecked(true);
            isSaveHistory = 1;
        }
    }

    /**
     * Confirming deletes all history through HisBookHelper at once; neither button changes the
     * saved preferences.
     */
    private void dialogClearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setMessage(getResources().getString(R.string.ask_clear_history));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                HisBookHelper.getInstance(SettingsActivity.this).deleteAllHistory();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The field opens holding the current URL, including about:blank when none is set.
     */
    private void dialogSetHomePage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(getResources().getString(R.string.set_home_page_url));
        LinearLayout layoutBase = new LinearLayout(SettingsActivity.this);
        LinearLayout.LayoutParams paramsBase = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutBase.setLayoutParams(paramsBase);
        final EditText editText = new EditText(SettingsActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(60, 0, 60, 0);
        editText.setLayoutParams(params);
        editText.setSingleLine(true);
        editText.setText(strHomePageUrl);
        layoutBase.addView(editText);
        builder.setView(layoutBase);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank or whitespace-only input resets to about:blank and shows the prompt text.
                // Other input is first passed through URLUtils.stdUrl, and the row shows the
                // result.
                if (editText.getText().toString().trim().equals("")) {
                    strHomePageUrl = "about:blank";
                    tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
                } else {
                    strHomePageUrl = URLUtils.stdUrl(editText.getText().toString());
                    tvHomePageUrl.setText(strHomePageUrl);
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Only two choices are offered, home page (1) and last visited page (2); a blank page (0)
     * cannot be picked here.
     */
    private void dialogStartUpPage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(getResources().getString(R.string.choose_startup_type));
        LinearLayout layoutBase = new LinearLayout(SettingsActivity.this);
        LinearLayout.LayoutParams paramsBase = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutBase.setLayoutParams(paramsBase);
        RadioGroup radioGroup = new RadioGroup(SettingsActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(60, 0, 60, 0);
        radioGroup.setLayoutParams(params);
        final RadioButton radioButton1 = new RadioButton(SettingsActivity.this);
        radioButton1.setText(getResources().getString(R.string.home_page));
        radioButton1.setPadding(30, 30, 30, 30);
        radioGroup.addView(radioButton1);
        RadioButton radioButton2 = new RadioButton(SettingsActivity.this);
        radioButton2.setText(getResources().getString(R.string.last_visited_page));
        radioButton2.setPadding(30, 30, 30, 30);
        radioGroup.addView(radioButton2);
        // Any value other than 1, including the default 0, preselects the last visited page, so
        // pressing OK without changing anything turns 0 into 2.
        if (startUpPage == 1) {
            radioButton1.setChecked(true);
        } else {
            radioButton2.setChecked(true);
        }
        layoutBase.addView(radioGroup);
        builder.setView(layoutBase);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Since one of the two buttons is always preselected, the else branch covers the
                // second button being checked.
                if (radioButton1.isChecked()) {
                    startUpPage = 1;
                    tvStartUpPage.setText(getResources().getString(R.string.home_page));
                } else {
                    startUpPage = 2;
                    tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void initActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Must run before loadSettings, which writes into these views. onCreate calls it, and
     * loadSettings runs later from onPostResume.
     */
    private void initView() {
        llHomePageUrl = findViewById(R.id.ll_home_page_url);
        tvHomePageUrl = findViewById(R.id.tv_home_page_url);
        llStartUpPage = findViewById(R.id.ll_start_up_page);
        tvStartUpPage = findViewById(R.id.tv_start_up_page);
        llSaveHistory = findViewById(R.id.ll_save_history);
        swSaveHistory = findViewById(R.id.sw_save_history);
        // Fires for taps on the switch itself and for setChecked calls from allowSaveHistory and
        // loadSettings. Calling setChecked with the state it already has does not notify again, so
        // this does not loop.
        swSaveHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    swSaveHistory.setChecked(true);
                    isSaveHistory = 1;
                } else {
                    swSaveHistory.setChecked(false);
                    isSaveHistory = 0;
                }
            }
        });
        llClearHistory = findViewById(R.id.ll_clear_history);
        llDownloads = findViewById(R.id.ll_downloads);

        llHomePageUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetHomePage();
            }
        });

        llStartUpPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStartUpPage();
            }
        });

        // Toggles and saves at once, unlike the dialogs, whose changes wait for onPause or
        // onDestroy.
        llSaveHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allowSaveHistory();
                saveSettings();
            }
        });

        llClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClearHistory();
            }
        });
    }

    /**
     * The defaults match the field initialisers, so a first run shows the prompt, a blank startup
     * page and a checked switch.
     */
    private void loadSettings() {
        SharedPreferences pre = getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE);
        strHomePageUrl = pre.getString("settings_home_page_url", "about:blank");
        startUpPage = pre.getInt("settings_start_up_page", 0);
        isSaveHistory = pre.getInt("settings_save_history", 1);
        if (strHomePageUrl.equals("about:blank")) {
            tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
        } else {
            tvHomePageUrl.setText(strHomePageUrl);
        }
        // Values other than 0 and 1 are shown as the last visited page.
        if (startUpPage == 0) {
            tvStartUpPage.setText(getResources().getString(R.string.blank_page));
        } else if (startUpPage == 1){
            tvStartUpPage.setText(getResources().getString(R.string.home_page));
        } else {
            tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
        }
        // A stored value other than 0 or 1 leaves the switch and the field out of step: the switch
        // keeps its state while isSaveHistory holds the odd value.
        if (isSaveHistory == 1) {
            swSaveHistory.setChecked(true);
        } else if (isSaveHistory == 0) {
            swSaveHistory.setChecked(false);
        }
    }

    /**
     * clear() first removes every key in this file, including any not written back below, and then
     * the three current fields are stored. commit() writes synchronously on the calling thread, so
     * the values are on disk before the activity moves on.
     */
    private void saveSettings() {
        SharedPreferences pre = getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.clear();
        editor.putString("settings_home_page_url", strHomePageUrl);
        editor.putInt("settings_start_up_page", startUpPage);
        editor.putInt("settings_save_history", isSaveHistory);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,StartActivity.class));
        // Finishing after the start means this screen is not kept on the back stack, and onPause
        // then saves the settings.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initActionBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves a second time after onPause; with unchanged fields this writes the same values
        // again.
        saveSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the screen is left, so pending dialog changes reach storage before
        // onPostResume reloads them.
        saveSettings();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reads storage on every resume, so any field values not saved before this point are
        // overwritten by the stored ones.
        loadSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen, and the settings are then saved by onPause and onDestroy.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
