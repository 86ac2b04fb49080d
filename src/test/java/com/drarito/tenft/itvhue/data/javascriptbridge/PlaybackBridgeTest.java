/*
 * Drives the app's media session from both sides. Calls on the page's playback bridge object must
 * change the session's state, position and metadata, and the session's seek and skip controls must
 * come back to the page as JavaScript the WebView evaluates. setUp serves content, launches
 * MainActivity and runs the catalogue jobs so that productions are known. start() then begins
 * playback and waits for the programme's productions, and pageCallback() reads the latest script
 * once the main looper has run.
 */
package com.drarito.tenft.itvhue.data.javascriptbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.webkit.WebView;

import com.drarito.tenft.itvhue.MainActivity;
import com.drarito.tenft.itvhue.data.javascriptbridge.playback.JavascriptBridgePlaybackAPI;
import com.drarito.tenft.itvhue.host.ContentServer;
import com.drarito.tenft.itvhue.host.HostMediaSession;
import com.drarito.tenft.itvhue.host.JobHost;
import com.drarito.tenft.itvhue.host.TvHost;
import com.drarito.tenft.itvhue.service.FetchCatalogueService;
import com.drarito.tenft.itvhue.service.UpdateCatalogueJobService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import air.ITVMobilePlayeu.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackBridgeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TvHost host;
    private MainActivity activity;
    private WebView webView;
    private JavascriptBridgePlaybackAPI page;

    @Before
    public void setUp() throws Exception {
        host = TvHost.start(ContentServer.readData());
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        JobHost.runJob(context, UpdateCatalogueJobService.class);
        JobHost.runJob(context, FetchCatalogueService.class);
        webView = activity.findViewById(R.id.activity_main_webview);
        page = (JavascriptBridgePlaybackAPI) shadowOf(webView).getJavascriptInterface("AndroidBridgePlaybackAPI");
    }

    @After
    public void tearDown() {
        host.close();
    }

    private PlaybackStateCompat state() {
        // This needs a media controller set on the activity; without one, getMediaController gives
        // null and this line throws.
        return MediaControllerCompat.getMediaController(activity).getPlaybackState();
    }

    /** Starts a production and waits for its programme's productions to arrive. */
    private void start(String productionId) throws InterruptedException {
        // The position is given in seconds and the programme id separately. The loop polls at most
        // 250 times, 20 ms apart (about 5 s), and idles the main looper each round so that work
        // posted there can set the metadata. If it times out, the failure shows only in the later
        // assertions.
        page.started(754.0, productionId, "2/7610");
        for (int i = 0; i < 250 && HostMediaSession.metadata() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Let the callback finish with the productions it has just read
        Thread.sleep(100);
    }

    /** What the app calls back in the page, once the main looper has run. */
    private String pageCallback() {
        // Idling first runs the callbacks posted to the main looper; without it, their script
        // would not yet be the last one. The result is null when nothing has been evaluated on the
        // WebView.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallsDriveTheMediaSessionAndItsControlsCallThePageBack() throws Exception {
        start("2/7610/0002#001");
        assertTrue(HostMediaSession.active());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        // The 754.0 s given to start() reaches the session as 754000 ms.
        assertEquals(754000, state().getPosition());
        assertEquals("Harbour Lights", HostMediaSession.metadata().getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE));

        page.paused(800.5);
        assertFalse(HostMediaSession.active());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
        // 800.5 s becomes 800000 ms, so the half second is not kept.
        assertEquals(800000, state().getPosition());
        page.buffering(801);
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, state().getState());
        page.playing(802);
        assertTrue(HostMediaSession.active());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        page.updateTime(810);
        assertEquals(810000, state().getPosition());
        page.stop(820);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state().getState());

        HostMediaSession.seekTo(90500);
        // The session works in milliseconds and the page in whole seconds: 90500 ms becomes 90.
        assertEquals("javascript:window.AndroidBridgePlaybackAPI.onSeekTo(90);", pageCallback());
        // Skipping forward from 0002 asks for the newer 0003. The current production stays 0002
        // because the page never reports a new start, so skipping back from it gives 0001.
        HostMediaSession.skipToNext();
        assertEquals("javascript:window.AndroidBridgePlaybackAPI.onPlayProductionId(\"2_7610_0003.001\");", pageCallback());
        HostMediaSession.skipToPrevious();
        assertEquals("javascript:window.AndroidBridgePlaybackAPI.onPlayProductionId(\"2_7610_0001.001\");", pageCallback());

        // Unlike stop(), which leaves the session in STATE_STOPPED, stopVideo() also makes it
        // inactive with STATE_NONE.
        page.stopVideo();
        assertFalse(HostMediaSession.active());
        assertEquals(PlaybackStateCompat.STATE_NONE, state().getState());
    }

    @Test
    public void newestEpisodeHasNoNextAndOldestNoPrevious() throws Exception {
        // 0003 is the newest production, so skipping forward must evaluate no script at all; null
        // means nothing has run on the WebView yet.
        start("2/7610/0003#001");
        HostMediaSession.skipToNext();
        assertEquals(null, pageCallback());
        HostMediaSession.skipToPrevious();
        assertEquals("javascript:window.AndroidBridgePlaybackAPI.onPlayProductionId(\"2_7610_0002.001\");", pageCallback());

        page.stopVideo();
        // The reset comes before the second start(), whose wait ends as soon as metadata() is
        // non-null.
        HostMediaSession.reset();
        start("2/7610/0001#001");
        HostMediaSession.seekTo(1000);
        HostMediaSession.skipToPrevious();
        // On the oldest production, after a seek to 1000 ms (1 s), the last script is still the
        // seek's callback, so skipping back leaves no play request as the last script.
        assertEquals("javascript:window.AndroidBridgePlaybackAPI.onSeekTo(1);", pageCallback());
        HostMediaSession.skipToNext();
        assertEquals("javascript:window.AndroidBridgePlaybackAPI.onPlayProductionId(\"2_7610_0002.001\");", pageCallback());
    }
}
