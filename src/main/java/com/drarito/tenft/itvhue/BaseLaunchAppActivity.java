/*
 * Hosts the web app in a full-screen WebView. Subclasses call loadApp, which inflates the layout,
 * sets up the WebView and its two JavaScript bridges, and enables cookies. It then loads either a
 * deeplink target or a launch URL built from the intent extras. Deeplinks that arrive later
 * through onNewIntent take the same handleDeeplinkLoading path. A deeplink of no recognised kind
 * is treated as carrying a ccid, which is turned into a production id over HTTP; if that fails,
 * the raw deeplink is loaded. Gamepad shoulder buttons and triggers are remapped to fast-forward
 * and rewind media keys.
 */
package com.drarito.tenft.itvhue;

import air.ITVMobilePlayeu.R;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarito.tenft.itvhue.data.ContentDownloader;
import com.drarito.tenft.itvhue.data.javascriptbridge.localstorage.JavascriptBridgeLocalStorage;
import com.drarito.tenft.itvhue.data.javascriptbridge.playback.JavascriptBridgePlaybackAPI;
import com.drarito.tenft.itvhue.data.javascriptbridge.playback.wrapper.MediaControllerCompatWrapper;
import com.drarito.tenft.itvhue.utils.DeepLinkHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the web app inside a webview and handles launch parameters and deeplinks.
 */
public class BaseLaunchAppActivity extends AppCompatActivity {
    /**
     * Keys that getUrl reads from the intent extras and copies into query parameters under the
     * same names; the REFERRER_* values below are values for the referrer key.
     */
    protected static final String PRODUCTIONID_ID_TYPE = "productionId";
    protected static final String PROGRAMMEID_ID_TYPE = "programmeId";
    protected static final String REFERRER_ID = "referrer";
    protected static final String REFERRER_WATCH_NEXT = "watchnext";
    protected static final String REFERRER_MOST_POPULAR = "mostpopular";
    protected static final String REFERRER_UNIVERSAL_SEARCH = "universalsearch";

    /**
     * Assigned in loadApp and null before that, which is why onBackPressed checks it.
     */
    protected WebView webview;

    /**
     * Implementations in handleDeeplinkLoading route every WebView call through webview.post, so
     * they do not depend on which thread delivers the result.
     */
    public interface GetPlayableProductionIdCallback {
        void onProductionIdRetrieved(String productionId);

        void onErrorRetrievingProductionId(String errorMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before any content view is set; setContentView only
        // runs later, in loadApp.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Remote inspection of web contents is switched on only when the installed build is marked
        // debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history only while the WebView has focus and has history;
        // otherwise the activity closes.
        if (webview != null && webview.isFocused() && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri intentUri = intent.getData();

        // Intents without data are ignored here, because isValidDeeplink rejects a null Uri.
        if (isValidDeeplink(intentUri)) {
            handleDeeplinkLoading(intentUri);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The original action is kept so that the remapped key sees the same down and up pair as
        // the shoulder button; R1 becomes fast-forward and L1 becomes rewind.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R1) {
            return super.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L1) {
            return super.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_MEDIA_REWIND));
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Only a fully pressed trigger (axis exactly 1.0) is remapped, and only as ACTION_DOWN. It
        // goes through this class's dispatchKeyEvent, so partial presses fall through to default
        // handling.
        if (event.getAxisValue(MotionEvent.AXIS_RTRIGGER) == 1.0) {
            return dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        } else if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) == 1.0) {
            return dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND));
        } else {
            return super.dispatchGenericMotionEvent(event);
        }
    }

    /**
     * Order matters: the content view must exist before findViewById, and the clients, settings
     * and bridges must be in place before the first loadUrl so the first page sees them.
     */
    protected void loadApp() {
        setContentView(R.layout.activity_main);
        webview = findViewById(R.id.activity_main_webview);
        webview.setBackgroundColor(Color.TRANSPARENT);

        WebChromeClientCustomPoster webChromeClient = new WebChromeClientCustomPoster() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grants only the protected-media resource, whatever was requested, on a later
                // turn of the current thread's message loop.
                new Handler().post(() -> request.grant(
                        new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID}));
            }
        };
        webview.setWebChromeClient(webChromeClient);

        webview.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The web app can close the activity by navigating to any URL ending in
                // "#closeWebview".
                if (url.endsWith("#closeWebview")) {
                    finish();
                }
            }
        });

        WebSettings settings = webview.getSettings();
        // Lets media start without a tap and gives the page DOM storage; the page scripts need
        // JavaScript on to reach the bridges added next.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        setupJavascriptBridge();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webview, true);

        Intent intent = getIntent();
        if (isValidDeeplink(intent.getData())) {
            handleDeeplinkLoading(intent.getData());
        } else {
            webview.loadUrl(getUrl());
        }
    }

    /**
     * The null check comes first, so DeepLinkHandler never receives a null Uri.
     */
    private boolean isValidDeeplink(Uri intentUri) {
        return intentUri != null && DeepLinkHandler.INSTANCE.isValidDeeplink(intentUri);
    }

    /**
     * The string names are the global objects page scripts use to reach these bridges; the method
     * is protected so subclasses can override it.
     */
    protected void setupJavascriptBridge() {
        // Expose local storage functionality
        webview.addJavascriptInterface(new JavascriptBridgeLocalStorage(getApplicationContext()), "AndroidBridgeLocalStorage");

        // Expose playback api functionality
        webview.addJavascriptInterface(new JavascriptBridgePlaybackAPI(
                        this,
                        webview,
                        new MediaControllerCompatWrapper(),
                        new ContentDownloader(new OkHttpClient()),
                        null,
                        null
                ),
                "AndroidBridgePlaybackAPI");
    }

    /**
     * Checks run in this order and the first match wins. Program deeplinks load unchanged;
     * anything unmatched is resolved through its ccid.
     */
    protected void handleDeeplinkLoading(Uri intentUri) {
        if (DeepLinkHandler.INSTANCE.isDeeplinkChannels(intentUri)) {
            String channelName = DeepLinkHandler.INSTANCE.extractChannelName(intentUri);
            Uri channelUri = DeepLinkHandler.INSTANCE.builderUriChannel(channelName);

            webview.post(() -> webview.loadUrl(channelUri.toString()));

        } else if (DeepLinkHandler.INSTANCE.isDeeplinkCategories(intentUri)) {
            String categoryName = DeepLinkHandler.INSTANCE.extractCategoryName(intentUri);
            Uri categoryUri = DeepLinkHandler.INSTANCE.builderUriCategory(categoryName);

            webview.post(() -> webview.loadUrl(categoryUri.toString()));

        } else if (DeepLinkHandler.INSTANCE.isDeeplinkCollections(intentUri)) {
            String collectionID = DeepLinkHandler.INSTANCE.extractCollectionId(intentUri);
            Uri collectionUri = DeepLinkHandler.INSTANCE.builderUriCollections(collectionID);

            webview.post(() -> webview.loadUrl(collectionUri.toString()));

        } else if (DeepLinkHandler.INSTANCE.isDeeplinkUpSell(intentUri)) {
            Uri upsellUri = DeepLinkHandler.INSTANCE.builderUriUpSell();
            webview.post(() -> webview.loadUrl(upsellUri.toString()));

        } else if (DeepLinkHandler.INSTANCE.isDeeplinkProgram(intentUri)) {
            webview.post(() -> webview.loadUrl(intentUri.toString()));

        } else {
            // Asynchronous: this method returns before the production id is known, and one of the
            // two callbacks later posts the load.
            String ccid = DeepLinkHandler.INSTANCE.extractCcid(intentUri);

            getPlayableProductionId(ccid, new GetPlayableProductionIdCallback() {
                @Override
                public void onProductionIdRetrieved(String productionId) {
                    String productionEncodedId = DeepLinkHandler.INSTANCE.encodeContentId(productionId);
                    Uri productionUri = DeepLinkHandler.INSTANCE.builderUriProductionId(productionEncodedId);
                    webview.post(() -> webview.loadUrl(productionUri.toString()));

                }

                @Override
                public void onErrorRetrievingProductionId(String errorMessage) {
                    // If resolution fails, the original deeplink URI is loaded as a fallback.
                    webview.post(() -> webview.loadUrl(intentUri.toString()));
                }
            });
        }
    }

    /**
     * For example, extras productionId=abc and referrer=watchnext yield the launch URL followed by
     * "?productionId=abc&referrer=watchnext". Absent keys are skipped, and values are appended
     * without encoding.
     */
    protected String getUrl() {
        String url = getString(R.string.app_launch_url);

        // Add GET params
        List<String> params = new ArrayList<>();

        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            if (intentBundle.containsKey(PRODUCTIONID_ID_TYPE)) {
                params.add(PRODUCTIONID_ID_TYPE + "=" + intentBundle.getString(PRODUCTIONID_ID_TYPE));
            }

            if (intentBundle.containsKey(PROGRAMMEID_ID_TYPE)) {
                params.add(PROGRAMMEID_ID_TYPE + "=" + intentBundle.getString(PROGRAMMEID_ID_TYPE));
            }

            if (intentBundle.containsKey("channel")) {
                params.add("channel=" + intentBundle.getString("channel"));
            }

            if (intentBundle.containsKey(REFERRER_ID)) {
                params.add(REFERRER_ID + "=" + intentBundle.getString(REFERRER_ID));
            }
        }

        // The first parameter is prefixed with "?" and the rest with "&"; with no parameters, the
        // launch URL is returned unchanged.
        StringBuilder queryString = new StringBuilder();

        for (String paramString : params) {
            if (queryString.length() == 0) {
                queryString.append("?");
            } else {
                queryString.append("&");
            }

            queryString.append(paramString);
        }

        url += queryString;

        return url;
    }

    protected void getPlayableProductionId(String ccid, GetPlayableProductionIdCallback getPlayableProductionIdCallback) {
        // A new client is built for each lookup, with redirects turned off, so a redirect response
        // reaches onResponse as-is.
        OkHttpClient httpClient = new OkHttpClient()
                .newBuilder()
                .followRedirects(false)
                .build();

        ContentDownloader contentDownloader = new ContentDownloader(httpClient);

        // The ccid is substituted into the formatted endpoint string resource.
        String disambiguationEndpoint = getString(R.string.disambiguation_service_url, ccid);

        contentDownloader.fetchJSONAsync(
                disambiguationEndpoint,
                "",
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        getPlayableProductionIdCallback.onErrorRetrievingProductionId(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response disambiguationSvcRes) throws IOException {
                        try {
                            // Malformed JSON or a missing "productionId" field is reported through
                            // the error callback. A null body makes requireNonNull throw
                            // NullPointerException, which this catch does not handle.
                            String productionId = new JSONObject(Objects.requireNonNull(disambiguationSvcRes.body()).string()).getString("productionId");
                            getPlayableProductionIdCallback.onProductionIdRetrieved(productionId);

                        } catch (JSONException e) {
                            getPlayableProductionIdCallback.onErrorRetrievingProductionId(e.getMessage());
                        }
                    }
                });
    }
}
