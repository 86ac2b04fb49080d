/*
 * Runs the daily catalogue update end to end after a launcher start. The served data becomes
 * stored app config, search catalogue rows in VideoContract, a single featured channel with a logo
 * file, preview programmes and a next scheduled run of the job. startAndUpdate() serves the given
 * data, launches MainActivity, then runs the catalogue job and its fetch service. The other tests
 * change the served data before or between runs, to switch features off or to drop the launch
 * redirect.
 */
package com.drarito.tenft.itvhue.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

import com.drarito.tenft.itvhue.MainActivity;
import com.drarito.tenft.itvhue.data.VideoContract;
import com.drarito.tenft.itvhue.host.ContentServer;
import com.drarito.tenft.itvhue.host.JobHost;
import com.drarito.tenft.itvhue.host.TvHost;
import com.drarito.tenft.itvhue.utils.preferences.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TvHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Starts the app from the launcher, then runs the catalogue job it scheduled, when due. */
    private void startAndUpdate(JSONObject data) throws Exception {
        host = TvHost.start(data);
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        runCatalogueJob();
    }

    private void runCatalogueJob() throws Exception {
        // A false result from runJob fails the test here, so a job that was never scheduled shows
        // up at this point rather than as empty tables later.
        assertTrue(JobHost.runJob(context, UpdateCatalogueJobService.class));
        assertTrue(JobHost.runJob(context, FetchCatalogueService.class));
    }

    private List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        // Every column is queried and one is picked by name; getColumnIndexOrThrow throws
        // IllegalArgumentException if the provider has no such column.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void catalogueJobFillsSearchCatalogueAndFeaturedChannel() throws Exception {
        startAndUpdate(ContentServer.readData());

        // These variant features come from the config of the served app version. The last test
        // expects a one-entry list when no version is found.
        assertEquals(Arrays.asList("hls", "aes", "outband-webvtt", "inband-audio-description"),
                SharedPreferencesHelper.getStoredStringListData(context, "app_config_preference", "variant_features"));

        // A row per programme, then a row per production of it, newest first
        assertEquals(Arrays.asList("2/7610", "2/7610/0003#001", "2/7610/0002#001", "2/7610/0001#001",
                        "1/0694", "1/0694/1201#002", "10/3321", "10/3321/0004#001", "10/3321/0004#002"),
                column(VideoContract.VideoEntry.CONTENT_URI, VideoContract.VideoEntry.COLUMN_CONTENT_ID));
        List<String> titles = column(VideoContract.VideoEntry.CONTENT_URI, VideoContract.VideoEntry.COLUMN_TITLE);
        // Indexes 1, 5 and 7 are production rows, each following its programme's row at 0, 4 and
        // 6.
        assertEquals("Harbour Lights Series 1 - Episode 3", titles.get(1));
        assertEquals("Evening Bulletin - Wednesday 16 Dec", titles.get(5));
        assertEquals("Kitchen Table - Sourdough Sunday", titles.get(7));
        // Row 0 is the programme row, yet it shows the image of 0003, its newest production. In
        // the image template, width becomes 480, height is left empty and quality is 80.
        assertEquals("http://localhost:18089/images/2_7610_0003.001/480x/80.jpg",
                column(VideoContract.VideoEntry.CONTENT_URI, VideoContract.VideoEntry.COLUMN_CARD_IMG).get(0));

        try (Cursor channel = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, channel.getCount());
            channel.moveToFirst();
            assertEquals("Featured", channel.getString(channel.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME)));
            assertEquals("itvhomescreenchannels://com.drarito.tenft.itvhue/startapp",
                    channel.getString(channel.getColumnIndexOrThrow(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI)));
            assertEquals(1, channel.getInt(channel.getColumnIndexOrThrow(TvContract.Channels.COLUMN_BROWSABLE)));
            long id = channel.getLong(channel.getColumnIndexOrThrow(TvContract.Channels._ID));
            // The logo file is named by the channel's row id, under channel-logos in the app's
            // files directory.
            assertTrue(new File(context.getFilesDir(), "channel-logos/" + id + ".png").length() > 0);
        }
        // The promotion first, then the most popular programmes
        assertEquals(Arrays.asList("New: Harbour Lights", "Harbour Lights", "Kitchen Table"),
                column(TvContract.PreviewPrograms.CONTENT_URI, TvContract.PreviewPrograms.COLUMN_TITLE));
        // The third preview, the second most popular programme, links to a production id encoded
        // with '_' for '/' and '.' for '#'.
        assertEquals("itvhomescreenchannels://com.drarito.tenft.itvhue/playvideo?productionId=10_3321_0004.001",
                column(TvContract.PreviewPrograms.CONTENT_URI, TvContract.PreviewPrograms.COLUMN_INTENT_URI).get(2));

        JobInfo rescheduled = context.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(UpdateCatalogueJobService.class.getName(), rescheduled.getService().getClassName());
        // 86400000 ms is 24 × 60 × 60 × 1000, one day until the next catalogue update of job id 0.
        assertEquals(86400000, rescheduled.getMinLatencyMillis());
    }

    @Test
    public void switchedOffFeaturesRemoveTheChannelAndClearTheCatalogue() throws Exception {
        JSONObject data = ContentServer.readData();
        startAndUpdate(data);
        // The flags change only after the first update, so the empty tables asserted below must
        // come from the second job run removing what the first one stored.
        data.getJSONObject("features").put("partnerRow", false).put("universalSearch", false);

        runCatalogueJob();

        assertEquals(0, column(TvContract.Channels.CONTENT_URI, TvContract.Channels._ID).size());
        assertEquals(0, column(TvContract.PreviewPrograms.CONTENT_URI, TvContract.PreviewPrograms._ID).size());
        assertEquals(0, column(VideoContract.VideoEntry.CONTENT_URI, VideoContract.VideoEntry._ID).size());
    }

    @Test
    public void launchWithoutRedirectFallsBackToTheDefaultConfigVersion() throws Exception {
        JSONObject data = ContentServer.readData();
        // Without appVersion, the served root answers 200 with an empty page instead of a
        // redirect, so the launch yields no version.
        data.remove("appVersion");

        startAndUpdate(data);

        // Only "hls" comes from the default config, yet the catalogue still has all 9 rows listed
        // in the first test.
        assertEquals(Arrays.asList("hls"),
                SharedPreferencesHelper.getStoredStringListData(context, "app_config_preference", "variant_features"));
        assertEquals(9, column(VideoContract.VideoEntry.CONTENT_URI, VideoContract.VideoEntry._ID).size());
    }
}
