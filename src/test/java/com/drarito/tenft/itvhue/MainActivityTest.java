/*
 * Checks what MainActivity does when it starts: the URL it loads, its two JavaScript bridges and
 * JavaScript setting, and the catalogue job it schedules. It also checks how launch extras become
 * the web app's query, and that a finished page whose URL ends in closeWebview closes the screen.
 */
package com.drarito.tenft.itvhue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.webkit.WebView;

import com.drarito.tenft.itvhue.service.UpdateCatalogueJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import air.ITVMobilePlayeu.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheWebAppWithBridgesAndSchedulesTheCatalogue() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the tasks posted during setup before anything is checked.
        ShadowLooper.idleMainLooper();

        WebView webView = activity.findViewById(R.id.activity_main_webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(activity.getString(R.string.app_launch_url), shadow.getLastLoadedUrl());
        // Both bridges are registered under these exact names, which the page's scripts use to
        // reach them.
        assertNotNull(shadow.getJavascriptInterface("AndroidBridgeLocalStorage"));
        assertNotNull(shadow.getJavascriptInterface("AndroidBridgePlaybackAPI"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The job with id 0 must be the catalogue job, and it waits at least 10000 ms before
        // running.
        JobInfo job = activity.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(UpdateCatalogueJobService.class.getName(), job.getService().getClassName());
        assertEquals(10000, job.getMinLatencyMillis());
    }

    @Test
    public void launchExtrasBecomeTheQueryOfTheWebApp() {
        // Only the four known extras reach the query, so "other" is dropped. They come out in the
        // fixed order productionId, programmeId, channel, referrer, not the order they were put
        // in.
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .putExtra("other", "x").putExtra("referrer", "voice").putExtra("channel", "itv2")
                .putExtra("programmeId", "2_7610").putExtra("productionId", "2_7610_0003.001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        assertEquals(activity.getString(R.string.app_launch_url)
                        + "?productionId=2_7610_0003.001&programmeId=2_7610&channel=itv2&referrer=voice",
                shadowOf((WebView) activity.findViewById(R.id.activity_main_webview)).getLastLoadedUrl());
    }

    @Test
    public void pageEndingInCloseWebviewClosesTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        WebView webView = activity.findViewById(R.id.activity_main_webview);

        // Calls the client's onPageFinished directly. A home fragment leaves the activity open;
        // only the closeWebview ending finishes it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://app.deeplink.example/androidtv/#home");
        assertFalse(activity.isFinishing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://app.deeplink.example/androidtv/#closeWebview");
        assertTrue(activity.isFinishing());
    }
}
