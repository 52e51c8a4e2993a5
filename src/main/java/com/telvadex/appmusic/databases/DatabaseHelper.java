/*
 * Opens the app's SQLite database, which holds one table of file records with an id, name, time
 * and path. onCreate builds that table. onUpgrade drops the table and calls onCreate again, so
 * each version bump discards every stored row.
 */
package com.telvadex.appmusic.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app_music";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases made with a lower
     * one.
     */
    private static final int DATABASE_VERSION = 3;

    protected static final String TABLE_FILE_MANAGER = "tbl_file_manager";

    protected static final String KEY_FILE_ID = "file_id";
    protected static final String KEY_FILE_NAME = "file_name";
    protected static final String KEY_FILE_TIME = "file_time";
    protected static final String KEY_FILE_PATH = "file_path";


    /**
     * An INTEGER PRIMARY KEY column is SQLite's rowid, so rows inserted without a file_id get one
     * assigned.
     */
    private static final String CREATE_TABLE_FILE_MANAGER = "CREATE TABLE " + TABLE_FILE_MANAGER
            + "(" + KEY_FILE_ID + " INTEGER PRIMARY KEY," + KEY_FILE_NAME
            + " TEXT," + KEY_FILE_TIME + " INTEGER," + KEY_FILE_PATH + " TEXT)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_FILE_MANAGER);

        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FILE_MANAGER);
        onCreate(db);
    }

}
