/*
 * Creates and versions the SQLite database itvhub.db, which holds a single video table laid out
 * from VideoContract. Any version change, up or down, drops the table and recreates it empty, so
 * its rows act as a refreshable cache.
 */
package com.drarito.tenft.itvhue.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class VideoDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "itvhub.db";


    public VideoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column is NOT NULL, so an insert missing any value fails. content_id is UNIQUE, so
        // the provider's bulk insert with CONFLICT_REPLACE swaps out an earlier row with the same
        // id. _ID INTEGER PRIMARY KEY aliases SQLite's rowid.
        final String SQL_CREATE_TABLE =
                "CREATE TABLE " + VideoContract.VideoEntry.TABLE_NAME + " (" +
                        VideoContract.VideoEntry._ID + " INTEGER PRIMARY KEY," +
                        VideoContract.VideoEntry.COLUMN_CATEGORY + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_CONTENT_ID + " TEXT UNIQUE NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_DESC + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_BG_IMAGE_URL + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_CARD_IMG + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_CONTENT_TYPE + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_PRODUCTION_YEAR + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_ACTION + " TEXT NOT NULL, " +
                        VideoContract.VideoEntry.COLUMN_DURATION + " TEXT NOT NULL " + " );";

        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are discarded, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + VideoContract.VideoEntry.TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override, SQLiteOpenHelper's default onDowngrade throws. Routing downgrades
        // through onUpgrade rebuilds the table instead.
        onUpgrade(db, oldVersion, newVersion);
    }

}
