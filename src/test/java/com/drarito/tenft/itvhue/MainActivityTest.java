package com.drarito.tenft.itvhue;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import air.ITVMobilePlayeu.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheWebAppWithBridgesAndSchedulesTheCatalogue() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();

        WebView webView = activity.findViewById(R.id.activity_main_webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(activity.getString(R.string.app_launch_url), shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("AndroidBridgeLocalStorage"));
        assertNotNull(shadow.getJavascriptInterface("AndroidBridgePlaybackAPI"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        JobInfo job = activity.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(UpdateCatalogueJobService.class.getName(), job.getService().getClassName());
        assertEquals(10000, job.getMinLatencyMillis());
    }
}
