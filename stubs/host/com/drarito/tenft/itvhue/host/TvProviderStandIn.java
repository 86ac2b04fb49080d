/*
 * Stand-in for the system TV provider (content://android.media.tv) that a TV's home screen owns:
 * channels with their logos, preview programs and Watch Next programs, kept in SQLite and served
 * by the TvContract URIs. The start and the tests register it as the device has it
 * (Robolectric.setupContentProvider); the app's manifest never does.
 */
package com.drarito.tenft.itvhue.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Keeps channels, preview programs and Watch Next programs in three SQLite tables and serves URIs
 * that name a table, one row by id, or a channel's logo file. The matcher picks the table from the
 * first path segment. For a row URI, it puts an _id condition and its argument ahead of the
 * caller's selection. Inserts stamp the calling package. Updates drop any _id. Deleting channels
 * also deletes their preview programs. Every write notifies observers of the URI.
 */
public class TvProviderStandIn extends ContentProvider {
    private static final String CHANNEL = "channel";
    private static final String PREVIEW_PROGRAM = "preview_program";
    private static final String WATCH_NEXT_PROGRAM = "watch_next_program";
    private static final int TABLE = 1;
    private static final int ROW = 2;
    private static final int LOGO = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (String table : new String[]{CHANNEL, PREVIEW_PROGRAM, WATCH_NEXT_PROGRAM}) {
            MATCHER.addURI(TvContract.AUTHORITY, table, TABLE);
            MATCHER.addURI(TvContract.AUTHORITY, table + "/#", ROW);
        }
        MATCHER.addURI(TvContract.AUTHORITY, CHANNEL + "/#/logo", LOGO);
    }

    private static final String PROGRAM_COLUMNS = "title TEXT, short_description TEXT, long_description TEXT, "
            + "poster_art_uri TEXT, intent_uri TEXT, internal_provider_id TEXT, content_id TEXT, type INTEGER, "
            + "duration_millis INTEGER, last_playback_position_millis INTEGER, release_date TEXT, "
            + "browsable INTEGER NOT NULL DEFAULT 1, package_name TEXT";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "tv.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, "
                        + "display_name TEXT, input_id TEXT, app_link_intent_uri TEXT, "
                        + "browsable INTEGER NOT NULL DEFAULT 0, package_name TEXT)");
                db.execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "channel_id INTEGER, " + PROGRAM_COLUMNS + ")");
                db.execSQL("CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "watch_next_type INTEGER, last_engagement_time_utc_millis INTEGER, " + PROGRAM_COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** As the home screen would on the app's request: the channel shows in its rows. */
    public void makeBrowsable(long channelId) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_BROWSABLE, 1);
        update(TvContract.buildChannelUri(channelId), values, null, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection,
                where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != TABLE) {
            throw new IllegalArgumentException("Insert into " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put(TvContract.BaseTvColumns.COLUMN_PACKAGE_NAME, getCallingPackageName());
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        row.remove(BaseColumns._ID);
        int count = helper.getWritableDatabase().update(table(uri), row, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        if (table.equals(CHANNEL)) {
            // A channel's programs go with it
            String where = where(uri, selection);
            db.delete(PREVIEW_PROGRAM, "channel_id IN (SELECT _id FROM channel"
                    + (where == null ? "" : " WHERE " + where) + ")", args(uri, selectionArgs));
        }
        int count = db.delete(table, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != LOGO) {
            throw new FileNotFoundException(uri.toString());
        }
        File logos = new File(getContext().getFilesDir(), "channel-logos");
        logos.mkdirs();
        return ParcelFileDescriptor.open(new File(logos, uri.getPathSegments().get(1) + ".png"),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives every URI a null type, unlike the platform TV provider, which returns
        // the MIME type for a channel or program directory or item.
        return null;
    }

    private String getCallingPackageName() {
        String callingPackage = getCallingPackage();
        return callingPackage != null ? callingPackage : getContext().getPackageName();
    }

    private static String table(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return uri.getPathSegments().get(0);
    }

    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) != ROW) {
            return selection;
        }
        return "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != ROW) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = uri.getLastPathSegment();
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }
}
