/*
 * Serves the video table through Android's ContentProvider API. It offers plain query, insert,
 * update, delete and bulk insert on the /video URI, and search suggestions on the
 * search/search_suggest_query URIs. Suggestion queries go through a static SQLiteQueryBuilder
 * whose projection map turns SearchManager column names into table columns and aliases _id as the
 * intent data id. Every successful write notifies observers of the URI passed in, and cursors from
 * query watch that same URI. The framework calls onCreate before any other method, and onCreate
 * sets up the helper and resolver that every method uses.
 */
package com.drarito.tenft.itvhue.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Objects;

public class VideoProvider extends ContentProvider {

    /**
     * Static initializers run in textual order, so sColumnMap is already built when the static
     * block below passes it to the query builder. The int match codes are compile-time constants,
     * so buildUriMatcher can use them even though they are declared later.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    private static final HashMap<String, String> sColumnMap = buildColumnMap();
    private static final SQLiteQueryBuilder sVideosContainingQueryBuilder = new SQLiteQueryBuilder();
    private static final String[] sVideosContainingQueryColumns;
    private static final int VIDEO = 1;
    private static final int VIDEO_WITH_CATEGORY = 2;
    private static final int SEARCH_SUGGEST = 3;
    private static final int REFRESH_SHORTCUT = 4;

    static {
        sVideosContainingQueryBuilder.setTables(VideoContract.VideoEntry.TABLE_NAME);
        sVideosContainingQueryBuilder.setProjectionMap(sColumnMap);

        // The builder looks each of these names up in sColumnMap and rejects a name missing from
        // it. suggest_intent_data_id becomes "_id AS suggest_intent_data_id".
        sVideosContainingQueryColumns = new String[]{
                VideoContract.VideoEntry._ID,
                "suggest_text_1",
                "category",
                "suggest_text_2",
                "content_id",
                "bg_image_url",
                "suggest_result_card_image",
                "suggest_content_type",
                "suggest_production_year",
                "suggest_duration",
                "suggest_intent_action",
                "suggest_intent_data_id"
        };
    }

    private VideoDbHelper mOpenHelper;
    private ContentResolver mContentResolver;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // A null context fails here at startup, not on the first query.
        mContentResolver = Objects.requireNonNull(context).getContentResolver();
        mOpenHelper = new VideoDbHelper(context);
        return true;
    }

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = VideoContract.CONTENT_AUTHORITY;

        matcher.addURI(authority, VideoContract.PATH_VIDEO, VIDEO);
        // The pattern "*" accepts any single segment, including the row URIs from buildVideoUri.
        // Only getType handles this code; query and the write methods throw
        // UnsupportedOperationException for it.
        matcher.addURI(authority, VideoContract.PATH_VIDEO + "/*", VIDEO_WITH_CATEGORY);
        // Both patterns, with and without a trailing query segment, route to SEARCH_SUGGEST.
        matcher.addURI(authority, "search/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        matcher.addURI(authority, "search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);

        return matcher;
    }

    /**
     * The term matches the title or the description anywhere in the text: "news" becomes "%news%".
     * A % or _ typed by the user acts as a wildcard. An empty term gives "%%", which matches every
     * row, because both columns are NOT NULL.
     */
    private Cursor getSuggestions(String query) {
        query = query.toLowerCase();

        return sVideosContainingQueryBuilder.query(mOpenHelper.getReadableDatabase(), sVideosContainingQueryColumns,
                VideoContract.VideoEntry.COLUMN_TITLE + " LIKE ? OR " +
                        VideoContract.VideoEntry.COLUMN_DESC + " LIKE ?", new String[]{"%" + query + "%", "%" + query + "%"},
                null, null, null);
    }

    private static HashMap<String, String> buildColumnMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(VideoContract.VideoEntry._ID, VideoContract.VideoEntry._ID);
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
                VideoContract.VideoEntry.COLUMN_TITLE);
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_2,
                VideoContract.VideoEntry.COLUMN_DESC);
        map.put(VideoContract.VideoEntry.COLUMN_CATEGORY,
                VideoContract.VideoEntry.COLUMN_CATEGORY);
        map.put(VideoContract.VideoEntry.COLUMN_CONTENT_ID,
                VideoContract.VideoEntry.COLUMN_CONTENT_ID);
        map.put(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
                VideoContract.VideoEntry.COLUMN_PRODUCTION_YEAR);
        map.put(VideoContract.VideoEntry.COLUMN_BG_IMAGE_URL,
                VideoContract.VideoEntry.COLUMN_BG_IMAGE_URL);
        map.put(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                VideoContract.VideoEntry.COLUMN_CARD_IMG);
        map.put(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
                VideoContract.VideoEntry.COLUMN_CONTENT_TYPE);
        map.put(SearchManager.SUGGEST_COLUMN_DURATION,
                VideoContract.VideoEntry.COLUMN_DURATION);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
                VideoContract.VideoEntry.COLUMN_ACTION);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                VideoContract.VideoEntry._ID + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
                VideoContract.VideoEntry._ID + " AS " + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);

        return map;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        Cursor cursor;
        switch (sUriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                // The search term comes only from selectionArgs[0]. The projection, selection,
                // sort order and any term in the URI path are ignored.
                cursor = getSuggestions(selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "");
                break;
            case VIDEO:
                // The caller's projection, selection and sort order are passed through to the
                // table unchanged.
                cursor = mOpenHelper.getReadableDatabase().query(
                        VideoContract.VideoEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Writes notify this same URI, so observers of the cursor learn when the table changes.
        cursor.setNotificationUri(mContentResolver, uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            case REFRESH_SHORTCUT:
                return SearchManager.SHORTCUT_MIME_TYPE;
            case VIDEO:
                return VideoContract.VideoEntry.CONTENT_TYPE;
            case VIDEO_WITH_CATEGORY:
                return VideoContract.VideoEntry.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = sUriMatcher.match(uri);
        Uri returnUri;

        switch (match) {
            case VIDEO:
                // insert returns -1 when a NOT NULL or UNIQUE constraint fails. Unlike bulkInsert,
                // this path never replaces an existing row.
                long _id = mOpenHelper.getWritableDatabase().insert(VideoContract.VideoEntry.TABLE_NAME, null, values);
                if (_id > 0)
                    returnUri = VideoContract.VideoEntry.buildVideoUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Observers are notified on the table URI, not on the new row's URI.
        mContentResolver.notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);
        int rowsDeleted;

        switch (match) {
            case VIDEO:
                rowsDeleted = mOpenHelper.getWritableDatabase().delete(
                        VideoContract.VideoEntry.TABLE_NAME, selection, selectionArgs
                );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Observers are notified only when a row was actually removed, and the same rule applies
        // to update below.
        if (rowsDeleted != 0)
            mContentResolver.notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);
        int rowsUpdated;

        switch (match) {
            case VIDEO:
                rowsUpdated = mOpenHelper.getWritableDatabase().update(
                        VideoContract.VideoEntry.TABLE_NAME, values, selection,
                        selectionArgs
                );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if (rowsUpdated != 0)
            mContentResolver.notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final int match = sUriMatcher.match(uri);
        int returnCount = 0;
        switch (match) {
            case VIDEO:
                final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insertWithOnConflict(VideoContract.VideoEntry.TABLE_NAME, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                        if (_id != -1)
                            returnCount++;
                    }
                    // This is reached only if the loop finishes. An exception skips it, so
                    // endTransaction rolls back every row.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                mContentResolver.notifyChange(uri, null);
                return returnCount;
            default:
                // The base implementation inserts one value at a time through insert, which throws
                // for any URI other than VIDEO.
                return super.bulkInsert(uri, values);
        }
    }
}
