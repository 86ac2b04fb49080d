/*
 * Mirrors the web player's playback state into an Android media session and turns media-session
 * transport commands back into JavaScript calls on the WebView. The web app reports events through
 * the @JavascriptInterface methods, which all go through updatePlaybackState; started must come
 * first in a session because it creates and activates the session and callback that the other
 * methods only use if present. started also fetches the programme's productions to find next and
 * previous episode ids, which MediaSessionCallback uses for skip commands. stopVideo releases the
 * session, and a later started call rebuilds it.
 */
package com.drarito.tenft.itvhue.data.javascriptbridge.playback;

import air.ITVMobilePlayeu.R;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drarito.tenft.itvhue.data.ContentDownloader;
import com.drarito.tenft.itvhue.data.javascriptbridge.playback.wrapper.MediaControllerCompatWrapper;
import com.drarito.tenft.itvhue.model.programmes.Production;
import com.drarito.tenft.itvhue.utils.StringUtils;
import com.drarito.tenft.itvhue.utils.preferences.SharedPreferenceConstants;
import com.drarito.tenft.itvhue.utils.preferences.SharedPreferencesHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptBridgePlaybackAPI {

    /**
     * Bitmask of every transport action advertised to controllers; it is set once on the shared
     * builder.
     */
    public static final long AVAILABLE_MEDIA_ACTIONS = PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_FAST_FORWARD
            | PlaybackStateCompat.ACTION_REWIND
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private static final String TAG = JavascriptBridgePlaybackAPI.class.getSimpleName();
    private final Context context;
    private final MediaControllerCompatWrapper mediaControllerCompatWrapper;
    private final WebView webView;
    /**
     * Neighbour ids are written from the fetch callback and read by MediaSessionCallback; they
     * stay null until the fetch succeeds, so skip commands are ignored meanwhile.
     */
    private String previousEpisodeProductionId, nextEpisodeProductionId;
    private MediaSessionCallback mediaSessionCallback;
    private MediaSessionCompat mediaSessionCompat;
    private PlaybackStateCompat.Builder playbackBuilder;
    private ContentDownloader contentDownloader;
    private String currentProductionId;
    private String currentProgrammeId;

    public JavascriptBridgePlaybackAPI(Context context, WebView webView, MediaControllerCompatWrapper mediaControllerCompatWrapper,
                                       ContentDownloader contentDownloader, MediaSessionCompat mediaSessionCompat, MediaSessionCallback mediaSessionCallback) {
        this.context = context;
        this.webView = webView;
        this.mediaControllerCompatWrapper = mediaControllerCompatWrapper;
        this.contentDownloader = contentDownloader;
        this.mediaSessionCompat = mediaSessionCompat;
        this.mediaSessionCallback = mediaSessionCallback;
    }



    @JavascriptInterface
    public void started(double currentTime, String productionId, String programmeId) {
        currentProductionId = productionId;
        currentProgrammeId = programmeId;
        // Clearing both ids stops a skip from jumping to the neighbours of the previously played
        // production before the new fetch completes.
        previousEpisodeProductionId = nextEpisodeProductionId = null;
        // First ever called to bridge, create stuff
        if (mediaSessionCompat == null) {
            mediaSessionCompat = new MediaSessionCompat(context, TAG);
        }
        if (mediaSessionCallback == null) {
            mediaSessionCallback = new MediaSessionCallback();
        }

        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        mediaSessionCompat.setActive(true);
        // The controller is handed to the wrapper before the callback is set and the first state
        // is published.
        mediaControllerCompatWrapper.setMediaController(context, mediaSessionCompat.getController());
        mediaSessionCompat.setCallback(mediaSessionCallback);

        // currentTime arrives in seconds and is truncated by the cast, e.g. 12.9 becomes 12 and is
        // published as 12000 ms.
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, (long) currentTime);
        fetchProgrammeProductions();
    }

    @JavascriptInterface
    public void paused(double currentTime) {
        // paused can arrive before started or after stopVideo, when there is no session; the state
        // is then only recorded in the builder.
        if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(false);
        }
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, (long) currentTime);
    }

    @JavascriptInterface
    public void playing(double currentTime) {
        if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(true);
        }
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, (long) currentTime);
    }

    @JavascriptInterface
    public void buffering(double currentTime) {
        updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING, (long) currentTime);
    }

    @JavascriptInterface
    public void stop(double currentTime) {
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, (long) currentTime);
    }

    @JavascriptInterface
    public void updateTime(double currentTime) {
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, (long) currentTime);
    }

    @JavascriptInterface
    public void stopVideo() {
        if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(false);
            // The NONE state is published before release, while the session can still accept it.
            updatePlaybackState(PlaybackStateCompat.STATE_NONE, -1);
            mediaSessionCompat.release();
        }
        // Nulling both makes the next started call build a fresh session and callback;
        // playbackBuilder is kept and reused.
        mediaSessionCallback = null;
        mediaSessionCompat = null;
    }


    /**
     * Builds the shared builder on first use and afterwards only changes its state and position,
     * with speed fixed at 1.0. Without a session the update only lands in the builder and is
     * published by the next call that finds one.
     */
    private void updatePlaybackState(int state, long currentTimeSec) {
        long currentTimeMilliSeconds = currentTimeSec * 1000;
        if (playbackBuilder == null) {
            playbackBuilder = getPlaybackBuilder(state, currentTimeMilliSeconds);
        }
        playbackBuilder.setState(state, currentTimeMilliSeconds, 1.0f);
        if (mediaSessionCompat != null) {
            mediaSessionCompat.setPlaybackState(playbackBuilder.build());
        }
    }

    private PlaybackStateCompat.Builder getPlaybackBuilder(int state, long currentTimeMilliSeconds) {
        return new PlaybackStateCompat.Builder()
                .setActions(AVAILABLE_MEDIA_ACTIONS)
                .setActiveQueueItemId(10)
                .setState(state, currentTimeMilliSeconds, 1.0f);
    }

    private void informWebAppToSeek(long positionToSeekToInMilliSecond) {
        // Integer division truncates, e.g. 90500 ms seeks the web player to 90 s.
        long positionToSeekToInSeconds = positionToSeekToInMilliSecond / 1000;
        // evaluateJavascript must run on the WebView's UI thread, while this is reached from media
        // session callbacks, so the call is posted.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:window.AndroidBridgePlaybackAPI.onSeekTo("
                        + positionToSeekToInSeconds + ");", null);
            }
        });
    }

    private void informWebAppToPlayProductionId(String productionId) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The id is passed as an escaped string literal
                webView.evaluateJavascript("javascript:window.AndroidBridgePlaybackAPI.onPlayProductionId("
                        + JSONObject.quote(productionId) + ");", null);
            }
        });
    }

    /**
     * Builds the productions URL from a string resource filled with the stored variant feature
     * list in its toString form and the encoded programme id, then fetches asynchronously. A
     * failed request or unexpected JSON leaves the neighbour ids null.
     */
    private void fetchProgrammeProductions() {
        String variantList = SharedPreferencesHelper.getStoredStringListData(context, SharedPreferenceConstants.APP_CONFIG_PREFERENCE,
                SharedPreferenceConstants.VARIANT_FEATURES).toString();
        String url = context.getResources().getString(R.string.programme_productions_url,
                variantList, StringUtils.itvEncodeContentId(currentProgrammeId));
        String acceptHeader = context.getResources().getString(R.string.productions_accept_header);

        contentDownloader.fetchJSONAsync(url, acceptHeader, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Do nothing
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Expects a body shaped as {"_embedded": {"productions": [...]}}; a missing
                    // key throws JSONException, which is ignored, and requireNonNull throws if the
                    // response has no body.
                    JSONObject fetchedJSON = new JSONObject(Objects.requireNonNull(response.body()).string());
                    fetchedJSON = fetchedJSON.getJSONObject("_embedded");
                    JSONArray fetchedProductionsJSON = fetchedJSON.getJSONArray("productions");

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type productionListType = new TypeToken<ArrayList<Production>>() {
                    }.getType();
                    List<Production> programmeProductions = gson.fromJson(fetchedProductionsJSON.toString(), productionListType);
                    setNextAndPreviousEpisodeProductionId(programmeProductions);
                } catch (JSONException e) {
                    // Do nothing
                }
            }
        });
    }

    /**
     * Finds each entry whose id equals currentProductionId ignoring case; its nextProductionId
     * becomes the next episode and the entry after it in the fetched list becomes the previous
     * one. For [A, B, C] with B current, previous is C and next is B's nextProductionId; when the
     * match is last, previous stays null. The loop does not stop at a match, so a later duplicate
     * overwrites earlier results.
     */
    private void setNextAndPreviousEpisodeProductionId(List<Production> programmeProductions) {
        for (int i = 0; i < programmeProductions.size(); i++) {
            Production production = programmeProductions.get(i);
            if (production.getProductionId().equalsIgnoreCase(currentProductionId)) {
                boolean hasNextEpisodeProductionId = production.getNextProductionId() != null;
                // The session may have been released while the productions were loading
                MediaSessionCompat session = mediaSessionCompat;
                // Reading the field once into a local keeps the null check and setMetadata on the
                // same object; an empty programme title leaves the metadata unchanged.
                if (session != null && !TextUtils.isEmpty(production.getEmbedded().getProgramme().getTitle())) {
                    MediaMetadataCompat.Builder mediaMetaBuilder = new MediaMetadataCompat.Builder();
                    session.setMetadata(mediaMetaBuilder
                            .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, production.getEmbedded().getProgramme().getTitle())
                            .build());
                }
                if (hasNextEpisodeProductionId) {
                    // Both neighbour ids are stored already encoded with itvEncodeContentId, the
                    // form sent back to the web app.
                    nextEpisodeProductionId = StringUtils.itvEncodeContentId(production.getNextProductionId());
                }
                if ((i + 1) < programmeProductions.size()) {
                    previousEpisodeProductionId = StringUtils.itvEncodeContentId(programmeProductions.get(i + 1).getProductionId());
                }
            }
        }
    }

    /**
     * Receives transport commands from media controllers and forwards them to the web app, reading
     * the outer instance's ids and session at call time.
     */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onSeekTo(long pos) {
            informWebAppToSeek(pos);
        }

        @Override
        public void onSkipToNext() {
            if (nextEpisodeProductionId != null) {
                informWebAppToPlayProductionId(nextEpisodeProductionId);
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (previousEpisodeProductionId != null) {
                informWebAppToPlayProductionId(previousEpisodeProductionId);
            }
        }

        @Override
        public void onStop() {
            // Deactivates without releasing, so a later playing call can reactivate the same
            // session.
            if (mediaSessionCompat != null) {
                mediaSessionCompat.setActive(false);
            }
            super.onStop();
        }
    }

}
