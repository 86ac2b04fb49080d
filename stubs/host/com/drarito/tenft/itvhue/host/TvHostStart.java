/*
 * The start: plays the TV's part only. Brings up the stand-ins, launches MainActivity from the
 * launcher intent as the TV does, runs the catalogue job that it scheduled when due, and prints the
 * page the WebView loaded, the search catalogue and the featured channel with its cards.
 * Run it with: mvn -B test -Dtest=TvHostStart   (the plain test run does not pick it up)
 */
package com.drarito.tenft.itvhue.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.webkit.WebView;

import com.drarito.tenft.itvhue.MainActivity;
import com.drarito.tenft.itvhue.data.VideoContract;
import com.drarito.tenft.itvhue.service.FetchCatalogueService;
import com.drarito.tenft.itvhue.service.UpdateCatalogueJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import air.ITVMobilePlayeu.R;

@RunWith(RobolectricTestRunner.class)
public class TvHostStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (TvHost ignored = TvHost.start(ContentServer.readData())) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                    .setPackage(context.getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            ShadowLooper.idleMainLooper();
            WebView webView = activity.findViewById(R.id.activity_main_webview);
            System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());

            JobHost.runJob(context, UpdateCatalogueJobService.class);
            JobHost.runJob(context, FetchCatalogueService.class);

            System.out.println("\nSearch catalogue (VideoProvider):");
            print(context, VideoContract.VideoEntry.CONTENT_URI, "_id", "content_id", "suggest_text_1",
                    "category", "suggest_production_year", "suggest_duration");
            System.out.println("\nFeatured channel:");
            print(context, TvContract.Channels.CONTENT_URI, "_id", "display_name", "browsable", "app_link_intent_uri");
            System.out.println("\nIts cards:");
            print(context, TvContract.PreviewPrograms.CONTENT_URI, "_id", "title", "duration_millis", "intent_uri");
        }
    }

    private static void print(Context context, Uri uri, String... columns) {
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("  ");
                for (int i = 0; i < columns.length; i++) {
                    row.append(i == 0 ? "" : " | ").append(cursor.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
