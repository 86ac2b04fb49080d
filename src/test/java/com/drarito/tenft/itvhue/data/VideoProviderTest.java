/*
 * Checks the video provider's search suggestions and its bulk insert against the catalogue that
 * VideoDbBuilder fetches from a ContentServer. The tests cover which rows a term finds in titles
 * or only in descriptions, the intent action and data id each suggestion carries, and that
 * re-inserting an existing content id replaces its row. Each test stores the catalogue first, and
 * the server runs only while the catalogue is fetched. The provider keeps the stored rows
 * afterwards.
 */
package com.drarito.tenft.itvhue.data;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drarito.tenft.itvhue.host.ContentServer;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import air.ITVMobilePlayeu.R;

@RunWith(RobolectricTestRunner.class)
public class VideoProviderTest {
    /**
     * The URI the system queries for suggestions: the provider's authority, then search, then
     * SearchManager's query path.
     */
    private static final Uri SUGGEST_URI = Uri.parse(
            "content://" + VideoContract.CONTENT_AUTHORITY + "/search/" + SearchManager.SUGGEST_URI_PATH_QUERY);
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Stores the catalogue as the catalogue job does: VideoDbBuilder's rows, bulk-inserted. */
    private void storeCatalogue() throws Exception {
        // The server closes as soon as the rows are fetched, before any query runs.
        try (ContentServer ignored = ContentServer.start(ContentServer.readData())) {
            VideoDbBuilder builder = new VideoDbBuilder(RuntimeEnvironment.getApplication(),
                    new ContentDownloader(new OkHttpClient()));
            List<ContentValues> rows = builder.fetch(
                    RuntimeEnvironment.getApplication().getString(R.string.catalog_url, "[hls]"), "", "");
            resolver.bulkInsert(VideoContract.VideoEntry.CONTENT_URI, rows.toArray(new ContentValues[0]));
        }
    }

    /** The system's suggestion query, the term in selectionArgs[0]: content ids and intent actions. */
    private List<String> suggest(String term) {
        List<String> found = new ArrayList<>();
        // The selection carries no term itself; the term travels in selectionArgs[0], where the
        // system puts it.
        try (Cursor cursor = resolver.query(SUGGEST_URI, null, " ?", new String[]{term}, null)) {
            while (cursor.moveToNext()) {
                // Each row becomes content id, action and data id joined by spaces, with the
                // action's shared prefix stripped, for example "10/3321 PROGRAMME 7".
                found.add(cursor.getString(cursor.getColumnIndexOrThrow("content_id")) + " "
                        + cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_ACTION))
                        .replace("com.drarito.tenft.itvhue.GLOBAL_SEARCH_", "") + " "
                        + cursor.getLong(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
            }
        }
        return found;
    }

    @Test
    public void searchSuggestionsMatchTitles() throws Exception {
        storeCatalogue();

        // A title match returns one programme and two episodes, with data ids 7, 8 and 9 in that
        // order.
        assertEquals(Arrays.asList("10/3321 PROGRAMME 7", "10/3321/0004#001 EPISODE 8", "10/3321/0004#002 EPISODE 9"),
                suggest("KITCHEN"));
    }

    @Test
    public void searchSuggestionsMatchATermOnlyInTheDescription() throws Exception {
        storeCatalogue();

        // A term found only in a description still suggests the one episode that holds it.
        assertEquals(Arrays.asList("1/0694/1201#002 EPISODE 6"), suggest("flood defences"));
    }

    @Test
    public void bulkInsertReplacesTheRowWithTheSameContentId() throws Exception {
        storeCatalogue();
        ContentValues changed = new ContentValues();
        // Reuses a content id already in the catalogue, so the insert meets an existing row.
        changed.put(VideoContract.VideoEntry.COLUMN_CONTENT_ID, "1/0694");
        changed.put(VideoContract.VideoEntry.COLUMN_TITLE, "Late Bulletin");
        // The remaining columns get placeholder values; only the title is checked, and it is read
        // back as suggest_text_1.
        for (String column : new String[]{"category", "suggest_text_2", "bg_image_url", "suggest_result_card_image",
                "suggest_content_type", "suggest_production_year", "suggest_intent_action", "suggest_duration"}) {
            changed.put(column, "x");
        }

        // bulkInsert reports the single row it wrote.
        assertEquals(1, resolver.bulkInsert(VideoContract.VideoEntry.CONTENT_URI, new ContentValues[]{changed}));

        try (Cursor cursor = resolver.query(VideoContract.VideoEntry.CONTENT_URI, null, "content_id = ?",
                new String[]{"1/0694"}, null)) {
            // Still one row with that content id, now carrying the new title: the row was
            // replaced, not duplicated.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Late Bulletin", cursor.getString(cursor.getColumnIndexOrThrow("suggest_text_1")));
        }
        // The total stays at 9, the catalogue's row count, because the insert replaced a row
        // instead of adding one.
        assertEquals(9, resolver.query(VideoContract.VideoEntry.CONTENT_URI, null, null, null, null).getCount());
    }
}
