/*
 * Drives the app's entry points under Robolectric and checks the URL the web view loads for each:
 * web links, new intents, launcher, Back, gamepad keys, search results and home-screen cards. A
 * ContentServer runs for each test to answer the lookups. open resolves each intent through the
 * manifest, so the tests also check which activity a link reaches. page then idles the main looper
 * and polls until the web view loads a URL other than the one it was given.
 */
package com.drarito.tenft.itvhue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.drarito.tenft.itvhue.data.ContentDownloader;
import com.drarito.tenft.itvhue.data.VideoContract;
import com.drarito.tenft.itvhue.data.VideoDbBuilder;
import com.drarito.tenft.itvhue.host.ContentServer;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import air.ITVMobilePlayeu.R;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
    /**
     * The web app's base; the expected deep-link pages are built on it.
     */
    private static final String WEB_APP = "https://app.deeplink.example/androidtv/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read from resources so the expectations follow the launch URL the build configures.
     */
    private final String launchUrl = context.getString(R.string.app_launch_url);
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, and tearDown closes it so none outlives its test.
        server = ContentServer.start(ContentServer.readData());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Starts the activity that the package manager picks for the intent, as Android would. */
    private Activity open(Intent intent) throws Exception {
        // resolveActivity returns null when no activity accepts the intent, so open throws for
        // unmatched links. The unlisted-host test checks for null directly instead.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup runs create, start and resume, so loading has begun by the time this returns.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** The page the web view shows once the main looper and the content services have answered. */
    private static String page(Activity activity, String before) throws InterruptedException {
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        // Up to 250 rounds, 20 ms apart, about five seconds, for answers from the content services
        // to arrive and reach the main looper.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
            // A URL equal to before is still the previous step's page, not an answer to the new
            // intent.
            if (url != null && !url.equals(before)) {
                return url;
            }
            Thread.sleep(20);
            // The web view may not exist until the activity sets its content, so the lookup is
            // repeated.
            if (webView == null) {
                webView = activity.findViewById(R.id.activity_main_webview);
            }
        }
        // On a timeout the old page is returned, so a step that loads nothing fails its
        // assertEquals with the previous URL.
        return before;
    }

    @Test
    public void watchLinkOpensTheProductionOfItsCcid() throws Exception {
        Activity activity = open(view("https://app.deeplink.example/watch/harbour-lights/2a7610a0003"));

        assertTrue(activity instanceof MainActivity);
        // The ccid at the end of the watch path is looked up, and the page opens on the production
        // it resolves to.
        assertEquals(WEB_APP + "?productionId=2_7610_0003.001", page(activity, null));
    }

    @Test
    public void watchLinkWithAnUnknownCcidLoadsTheLinkItself() throws Exception {
        String link = "https://app.deeplink.example/watch/nothing/9a9999a9999";
        // When the lookup resolves nothing, the link itself is loaded.
        assertEquals(link, page(open(view(link)), null));
    }

    @Test
    public void deepLinkKindsBecomeWebAppPagesAlsoThroughANewIntent() throws Exception {
        // One controller serves every link, so later links arrive through newIntent on the running
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                view("https://app.deeplink.example/watch?channel=itv2")).setup();
        String channel = page(controller.get(), null);
        // A channel query becomes a channels path on the web app.
        assertEquals(WEB_APP + "channels/itv2", channel);

        String[][] links = {
                {"https://app.deeplink.example/categories/drama", WEB_APP + "?intent=categories&category=drama"},
                {"https://app.deeplink.example/collections/c123", WEB_APP + "?intent=collections&collectionId=c123"},
                {"https://app.deeplink.example/upsell/offer", WEB_APP + "?intent=upsell"},
                {"https://app.deeplink.example/watch/x?intent=upsell", WEB_APP + "?intent=upsell"},
                // A channel wins over the path's kind
                {"https://app.deeplink.example/categories/drama?channel=itv3", WEB_APP + "channels/itv3"},
                {"https://app.deeplink.example/watch/harbour-lights/2a7610?intent=programme",
                        "https://app.deeplink.example/watch/harbour-lights/2a7610?intent=programme"},
        };
        // Each step waits for a page different from the last one, because the running activity
        // keeps its previous URL.
        String before = channel;
        for (String[] link : links) {
            // Each row is the incoming link and the page it must produce. The last row shows a
            // programme intent on a watch link loading the link unchanged.
            controller.newIntent(view(link[0]));
            before = page(controller.get(), before);
            assertEquals(link[1], before);
        }
    }

    @Test
    public void linkWithAnUnlistedHostOrPathOpensTheAppNormally() throws Exception {
        // An unlisted host, built directly because no activity accepts it, and an unlisted path on
        // the listed host both fall back to the launch URL.
        assertEquals(launchUrl, page(Robolectric.buildActivity(MainActivity.class,
                view("https://elsewhere.example/watch/show/2a7610a0003")).setup().get(), null));
        assertEquals(launchUrl, page(Robolectric.buildActivity(MainActivity.class,
                view("https://app.deeplink.example/shows/2a7610a0003")).setup().get(), null));
        // The manifest does not match the unlisted host at all.
        assertEquals(null, context.getPackageManager().resolveActivity(
                view("https://elsewhere.example/watch/show/2a7610a0003"), 0));
    }

    /** The page holds the focus, as on a TV; Robolectric's WebView leaves requestFocus out. */
    private static void focus(WebView webView) throws Exception {
        // Reaches, through reflection, the hidden View method where focus gains end, so the web
        // view is focused without requestFocus.
        Method gainFocus = View.class.getDeclaredMethod("handleFocusGainInternal", int.class, Rect.class);
        gainFocus.setAccessible(true);
        gainFocus.invoke(webView, View.FOCUS_DOWN, null);
    }

    @Test
    public void backGoesBackInThePageThenClosesTheScreen() throws Exception {
        Activity activity = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()));
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        // The page has moved from the home page to another
        shadowOf(webView).pushEntryToHistory(launchUrl);
        shadowOf(webView).pushEntryToHistory(WEB_APP + "?intent=categories&category=drama");
        focus(webView);

        // With history present, Back calls goBack once and the activity stays open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Once there is no history, Back finishes the activity.
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The app as launched, noting the keys that reach the page (which, here, consumes none). */
    public static class KeyRecordingActivity extends MainActivity {
        /**
         * Holds the key codes in arrival order, after any remapping the activity does.
         */
        final List<Integer> keys = new ArrayList<>();

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            keys.add(keyCode);
            // Every key is consumed, so each is recorded once.
            return true;
        }
    }

    @Test
    public void shoulderButtonsAndTriggersReachThePageAsFastForwardAndRewind() throws Exception {
        // The subclass is built directly, because resolving a launcher intent would pick
        // MainActivity.
        KeyRecordingActivity activity = Robolectric.buildActivity(KeyRecordingActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1));
        activity.dispatchGenericMotionEvent(trigger(MotionEvent.AXIS_RTRIGGER));
        activity.dispatchGenericMotionEvent(trigger(MotionEvent.AXIS_LTRIGGER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        // R1 and the right trigger become fast-forward, and L1 and the left trigger become rewind.
        // DPAD_CENTER arrives unchanged, which shows that other keys are not remapped.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_REWIND,
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_DPAD_CENTER),
                activity.keys);
    }

    /**
     * A joystick move with a single pointer and only the given axis set, at 1.0, fully pressed.
     */
    private static MotionEvent trigger(int axis) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(axis, 1.0f);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    @Test
    public void searchResultsOpenTheProgrammeOrTheEpisode() throws Exception {
        // Fills the video provider from the test server's catalogue, so the search intents have
        // rows 1 and 2 to point at.
        VideoDbBuilder builder = new VideoDbBuilder(context, new ContentDownloader(new OkHttpClient()));
        List<ContentValues> rows = builder.fetch(context.getString(R.string.catalog_url, "[hls]"), "", "");
        context.getContentResolver().bulkInsert(VideoContract.VideoEntry.CONTENT_URI, rows.toArray(new ContentValues[0]));

        // The intent action picks programme or episode, and the row id in the data URI picks the
        // row.
        Intent programme = new Intent(context.getString(R.string.global_search_programme),
                VideoContract.VideoEntry.buildVideoUri(1));
        Activity programmeActivity = open(programme);
        assertTrue(programmeActivity instanceof GlobalSearchActivity);
        // The search referrer is appended after the programme id.
        assertEquals(launchUrl + "?programmeId=2_7610&referrer=universalsearch", page(programmeActivity, null));

        Intent episode = new Intent(context.getString(R.string.global_search_episode),
                VideoContract.VideoEntry.buildVideoUri(2));
        assertEquals(launchUrl + "?productionId=2_7610_0003.001&referrer=universalsearch", page(open(episode), null));

        // No such row: nothing loads, and Back closes the screen
        Activity missing = open(new Intent(context.getString(R.string.global_search_episode),
                VideoContract.VideoEntry.buildVideoUri(999)));
        // Row 999 does not exist, so nothing loads, yet Back still finishes the screen.
        missing.onBackPressed();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void featuredChannelCardOpensItsProductionFromMostPopular() throws Exception {
        // A card link carries the productionId, and RecommendationActivity adds its own referrer.
        Activity activity = open(view("itvhomescreenchannels://com.drarito.tenft.itvhue/playvideo?productionId=2_7610_0003.001"));

        assertEquals(RecommendationActivity.class, activity.getClass());
        assertEquals(launchUrl + "?productionId=2_7610_0003.001&referrer=mostpopular", page(activity, null));
        // The startapp link, as ChannelBuilder writes it into the channel, opens MainActivity.
        assertTrue(open(view("itvhomescreenchannels://com.drarito.tenft.itvhue/startapp")) instanceof MainActivity);
    }

    @Test
    public void watchNextCardOpensItsProductionFromWatchNext() throws Exception {
        // The watchnext path reaches WatchNextActivity, which names its own referrer.
        Activity activity = open(view("itvhomescreenchannels://com.drarito.tenft.itvhue/watchnext?productionId=2_7610_0002.001"));

        assertEquals(WatchNextActivity.class, activity.getClass());
        assertEquals(launchUrl + "?productionId=2_7610_0002.001&referrer=watchnext", page(activity, null));
    }
}
