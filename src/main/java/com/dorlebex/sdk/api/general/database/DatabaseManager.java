/*
 * An SQLite helper kept as one instance built from the application context. It opens one table of
 * tag and properties text pairs. ConfigTable is an inner class, so it can reach the helper's
 * readable and writable databases. saveProperties stores a style's JSON as text and loadProperties
 * parses it back. The tag is the primary key, so each tag has at most one row.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's database, one per process: a config table that keeps each widget's style as JSON text
 * under the widget's tag.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseManager";
    private static final String DATABASE_NAME = "dorlebex_sdk.db";
    private static final int DATABASE_VERSION = 1;
    private static final String CONFIG_TABLE = "config";
    private static final String COLUMN_TAG = "tag";
    private static final String COLUMN_PROPERTIES = "properties";

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still build only one.
     */
    private static DatabaseManager sInstance;

    private final ConfigTable mConfigTable = new ConfigTable();

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // activity.
            sInstance = new DatabaseManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The primary key on tag is what lets
        // saveProperties overwrite a row instead of adding a second one.
        db.execSQL("CREATE TABLE " + CONFIG_TABLE + " (" + COLUMN_TAG + " TEXT PRIMARY KEY, " + COLUMN_PROPERTIES + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ConfigTable getConfigTable() {
        return mConfigTable;
    }

    public class ConfigTable {

        /**
         * An empty object when nothing is stored under the tag.
         */
        public JSONObject loadProperties(String tag) {
            // The tag is bound through "?", so it is passed as a value and not pasted into the
            // SQL.
            Cursor cursor = getReadableDatabase().query(CONFIG_TABLE, new String[]{COLUMN_PROPERTIES},
                    COLUMN_TAG + " = ?", new String[]{tag}, null, null, null);
            try {
                // moveToFirst is false when no row matches, and the method then falls through to
                // the empty object.
                if (cursor.moveToFirst()) {
                    return new JSONObject(cursor.getString(0));
                }
            } catch (JSONException e) {
                // Stored text that does not parse is logged and then treated like a missing row.
                SDKLogger.printErrorLog(TAG, "loadProperties | " + tag + " | " + e.getMessage());
            } finally {
                // finally closes the cursor on the return inside try, on the fall-through and on
                // the exception.
                cursor.close();
            }
            return new JSONObject();
        }

        public void saveProperties(String tag, JSONObject properties) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TAG, tag);
            values.put(COLUMN_PROPERTIES, properties.toString());
            // CONFLICT_REPLACE removes an existing row with the same tag before inserting, so
            // saving "PanelView" twice leaves only the second properties.
            getWritableDatabase().insertWithOnConflict(CONFIG_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
