/*
 * Checks the path from progress saved in the page to the system's watch-next rows. The test serves
 * content data in which the first programme's first production has lost its availability end,
 * launches MainActivity, writes progress through the WebView's local-storage bridge, runs four
 * jobs in a fixed order, then reads the WatchNextPrograms table. The closing assertions tie each
 * row's columns to a progress entry and to the served catalogue, and show which productions get no
 * row.
 */
package com.drarito.tenft.itvhue.data.javascriptbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.webkit.WebView;

import com.drarito.tenft.itvhue.MainActivity;
import com.drarito.tenft.itvhue.data.javascriptbridge.localstorage.JavascriptBridgeLocalStorage;
import com.drarito.tenft.itvhue.host.ContentServer;
import com.drarito.tenft.itvhue.host.JobHost;
import com.drarito.tenft.itvhue.host.TvHost;
import com.drarito.tenft.itvhue.service.FetchCatalogueService;
import com.drarito.tenft.itvhue.service.FetchProductionInfoJobIntentService;
import com.drarito.tenft.itvhue.service.UpdateCatalogueJobService;
import com.drarito.tenft.itvhue.service.UpdateStoredProductionsJobService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import air.ITVMobilePlayeu.R;

@RunWith(RobolectricTestRunner.class)
public class ContinueWatchingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TvHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void playedProductionsBecomeWatchNextProgrammes() throws Exception {
        JSONObject data = ContentServer.readData();
        // An episode no longer available
        data.getJSONArray("programmes").getJSONObject(0).getJSONArray("productions").getJSONObject(0).remove("availableUntil");
        // The field is removed before the host starts, so the content server reports no
        // availability window for that production; its availability list is built only when
        // availableUntil is present.
        host = TvHost.start(data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        // The shadow returns the object the activity added to the WebView under this JavaScript
        // name, and the cast fails if another type was registered there.
        JavascriptBridgeLocalStorage page = (JavascriptBridgeLocalStorage)
                shadowOf(webView).getJavascriptInterface("AndroidBridgeLocalStorage");

        // Each top-level key is a production id without its variant, and each nested key is a
        // variant with its progress. The rows below join the two with '#', so "2/7610/0002" with
        // "001" becomes internal_provider_id "2/7610/0002#001".
        page.setItem("itv-productions", "{"
                + "\"2/7610/0001\": {\"timestamp\": 1765800000, \"001\": {\"progress\": {\"percentage\": 50, \"time\": \"00:23:00\"}}},"
                + "\"2/7610/0002\": {\"timestamp\": 1765900000, \"001\": {\"progress\": {\"percentage\": 39, \"time\": \"00:18:30\"}}},"
                + "\"10/3321/0004\": {\"timestamp\": 1765910000, \"001\": {\"progress\": {\"percentage\": 17, \"time\": \"00:05:00\"}},"
                + " \"002\": {\"progress\": {\"percentage\": 21, \"time\": \"00:06:00\"}}}}");
        // The catalogue job stays pending beside it, and each job's work reaches its own service
        assertTrue(JobHost.runJob(context, UpdateCatalogueJobService.class));
        assertTrue(JobHost.runJob(context, UpdateStoredProductionsJobService.class));
        assertTrue(JobHost.runJob(context, FetchCatalogueService.class));
        assertTrue(JobHost.runJob(context, FetchProductionInfoJobIntentService.class));

        List<String> rows = new ArrayList<>();
        // The cursor returns the columns in this order, and each row is joined with " | ", so the
        // expected strings below follow the same order.
        String[] columns = {"internal_provider_id", "content_id", "title", "short_description", "poster_art_uri",
                "intent_uri", "last_playback_position_millis", "duration_millis", "release_date"};
        try (Cursor cursor = context.getContentResolver().query(TvContract.WatchNextPrograms.CONTENT_URI,
                columns, null, null, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    row.append(i == 0 ? "" : " | ").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        // The signed version of the same programme, available for longer, replaced the first one;
        // the episode no longer available has none
        assertEquals(2, rows.size());
        // Row 0 traces the second entry. Its time 00:18:30 is 18 × 60 + 30 = 1110 s, stored as
        // 1110000 ms. content_id is the production id cut at its last '/', and the intent URI
        // carries the id with '/' as '_' and '#' as '.'.
        assertEquals("2/7610/0002#001 | 2/7610 | Harbour Lights | Ruth questions the harbour master about the missing logbook."
                + " | http://localhost:18089/images/2_7610_0002.001/480x/80.jpg"
                + " | itvhomescreenchannels://com.drarito.tenft.itvhue/watchnext?productionId=2_7610_0002.001"
                + " | 1110000 | 2820000 | 2027-10-09T21:00:00Z", rows.get(0));
        // Both variants of 10/3321/0004 carry progress, but the row's position 360000 is variant
        // 002's 00:06:00, not variant 001's 00:05:00.
        assertTrue(rows.get(1), rows.get(1).startsWith("10/3321/0004#002 | 10/3321 | Kitchen Table | Signed version."));
        assertTrue(rows.get(1), rows.get(1).endsWith(" | 360000 | 1680000 | 2027-08-29T17:00:00Z"));
    }
}
