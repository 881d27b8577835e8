/*
 * Singleton SQLiteOpenHelper for the database file video_downloader.db at schema version 1,
 * holding one table with title, url and is_bookmark columns. getInstance builds the helper once
 * from the application context, so all callers share one helper. The table is created on first
 * open and rebuilt from scratch on a version change.
 */
package animation.videodownloader.downloader.controller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * HisBookHelper keeps the visited pages, the history and the bookmarks, in one table whose
 * columns are those of URLItem.
 */
public class HisBookHelper extends SQLiteOpenHelper {
    public static final String TABLE_HIS_BOOK = "his_book";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_IS_BOOKMARK = "is_bookmark";
    /**
     * Shared by all callers once created; access goes through the synchronized getInstance.
     */
    private static HisBookHelper instance;

    private HisBookHelper(Context context) {
        super(context, "video_downloader.db", null, 1);
    }

    public static synchronized HisBookHelper getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton holds no reference to an
            // Activity.
            instance = new HisBookHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HIS_BOOK + " (" + COLUMN_TITLE + " TEXT, " + COLUMN_URL + " TEXT, "
                + COLUMN_IS_BOOKMARK + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, with all its rows, before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIS_BOOK);
        onCreate(db);
    }

    /**
     * Deletes the history rows, the ones that are not bookmarks.
     */
    public void deleteAllHistory() {
        // A row counts as history when is_bookmark is 0, which is also the column default, so rows
        // inserted without that column are removed here too.
        getWritableDatabase().delete(TABLE_HIS_BOOK, COLUMN_IS_BOOKMARK + " = ?", new String[]{"0"});
    }
}
