/*
 * Background job that refreshes two home-screen data sets from remote JSON config. onHandleWork
 * fetches the app config through FetchVideoServiceHelper and stores its variant features list in
 * shared preferences. It then reads the features config and, per flag, either builds the
 * most-popular preview channel or removes it, and either rebuilds the full video catalogue in the
 * content provider or clears it. The features list's toString form is put into the most-popular
 * and catalogue URLs. An exception that reaches onHandleWork is logged and ends the run, so the
 * catalogue step runs only after the partner-row step completes.
 */
package com.drarito.tenft.itvhue.service;

import air.ITVMobilePlayeu.R;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarito.tenft.itvhue.data.ContentDownloader;
import com.drarito.tenft.itvhue.data.VideoContract;
import com.drarito.tenft.itvhue.data.VideoDbBuilder;
import com.drarito.tenft.itvhue.model.config.ConfigResponse;
import com.drarito.tenft.itvhue.model.programmes.Programmes;
import com.drarito.tenft.itvhue.provider.ChannelProvider;
import com.drarito.tenft.itvhue.provider.PreviewProgrammeProvider;
import com.drarito.tenft.itvhue.provider.data.ChannelBuilder;
import com.drarito.tenft.itvhue.provider.data.PreviewProgrammeBuilder;
import com.drarito.tenft.itvhue.provider.wrapper.BitmapFactoryWrapper;
import com.drarito.tenft.itvhue.provider.wrapper.ChannelLogoUtilsWrapper;
import com.drarito.tenft.itvhue.provider.wrapper.TvContractCompatWrapper;
import com.drarito.tenft.itvhue.utils.preferences.SharedPreferenceConstants;
import com.drarito.tenft.itvhue.utils.preferences.SharedPreferencesHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCatalogueService extends JobIntentService {

    /**
     * Job id passed to JobIntentService for this class; FetchProductionInfoJobIntentService uses
     * 3.
     */
    private static final int JOB_ID = 1;
    private FetchVideoServiceHelper serviceHelper;

    /**
     * Queues a run of this service; onHandleWork never reads the intent's contents.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FetchCatalogueService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Redirects are off for this client, which only the helper's two config requests use; the
        // catalogue and most-popular downloads build their own default clients.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .followRedirects(false).build();

        serviceHelper = new FetchVideoServiceHelper(getApplicationContext(), new ContentDownloader(client));
        JSONObject appConfigResponse;
        try {
            appConfigResponse = serviceHelper.getAppConfigResponse();
            // A null config means the helper failed and already logged it, so nothing is stored,
            // added or cleared and the existing channel and catalogue stay as they were.
            if(appConfigResponse != null){
                String appConfigString = appConfigResponse.toString();
                ConfigResponse configResponse = new Gson().fromJson(appConfigString, ConfigResponse.class);
                List<String> variantFeaturesList = configResponse.getVariantFeaturesList();
                // FetchProductionInfoJobIntentService later reads this stored list to build
                // production URLs with the same features.
                SharedPreferencesHelper.storeStringListData(this, SharedPreferenceConstants.APP_CONFIG_PREFERENCE, SharedPreferenceConstants.VARIANT_FEATURES, variantFeaturesList);
                JSONObject featuresConfigData = serviceHelper.getFeaturesConfigData();
                // getJSONObject throws JSONException when a key is missing, which is caught below
                // and skips both flag checks.
                JSONObject features = featuresConfigData.getJSONObject("features");

                JSONObject universalSearch = features.getJSONObject("universalSearch");
                JSONObject partnerRow = features.getJSONObject("partnerRow");
                // optBoolean yields false for a missing "enabled" key, so an absent flag removes
                // the channel.
                if (partnerRow.optBoolean("enabled")) {
                    // The list's toString form goes into the URL, so a list of "x" and "y" becomes
                    // "[x, y]".
                    loadAndCreateMostPopular(variantFeaturesList.toString());
                } else {
                    ChannelProvider.removeChannel(this, new ChannelBuilder());
                }
                if (universalSearch.optBoolean("enabled")) {
                    loadAndCreateFullCatalogue(variantFeaturesList.toString());
                } else {
                    clearFullCatalogue();
                }
            }
        } catch (Exception e) {
            Log.d("FetchVideoService", e.getMessage(), e);
        }
    }

    /**
     * Downloads the catalogue, then replaces every row under the video content URI with the
     * result. Exceptions from the fetch are not caught here and reach onHandleWork.
     */
    private void loadAndCreateFullCatalogue(String features) {

        VideoDbBuilder builder = new VideoDbBuilder(getApplicationContext(), new ContentDownloader(new OkHttpClient()));
        String catalogJsonUrl = getResources().getString(R.string.catalog_url, features);

        List<ContentValues> contentList = builder.fetch(
                catalogJsonUrl,
                getResources().getString(R.string.catalog_accept_header),
                getResources().getString(R.string.productions_accept_header)
        );

        ContentValues[] cvArray = contentList.toArray(new ContentValues[contentList.size()]);
        // Clearing comes after the fetch, so if the fetch throws, the old rows stay in place.
        clearFullCatalogue();
        getApplicationContext().getContentResolver().bulkInsert(
                VideoContract.VideoEntry.CONTENT_URI,
                cvArray);
    }

    /**
     * Deletes every row under the video content URI. Any failure is swallowed and only the URI is
     * logged, not the exception.
     */
    private void clearFullCatalogue() {
        try {
            getApplicationContext().getContentResolver()
                    .delete(VideoContract.VideoEntry.CONTENT_URI, null, null);
        } catch (Exception e) {
            Log.d("FetchVideoService", "clearFullCatalogue: VideoContract.VideoEntry.CONTENT_URI: " + VideoContract.VideoEntry.CONTENT_URI);
        }
    }

    /**
     * Downloads the most-popular JSON, parses its "_embedded" object into Programmes, then adds
     * the channel and its preview programmes. JSON and IO errors are logged here; other runtime
     * exceptions propagate to onHandleWork.
     */
    private void loadAndCreateMostPopular(String features) {
        String mostPopularUrl = getResources().getString(R.string.most_popular_url, features);
        String acceptHeader = getResources().getString(R.string.most_popular_accept_header);

        OkHttpClient client = new OkHttpClient();
        ContentDownloader contentDownloader = new ContentDownloader(client);

        try {
            JSONObject json = contentDownloader.fetchJSON(mostPopularUrl, acceptHeader);
            Programmes programmes = new GsonBuilder().serializeNulls().create().
                    fromJson(json.getJSONObject("_embedded").toString(), Programmes.class);
            // The addChannel argument is evaluated only after the download and parse succeed, so a
            // failed fetch adds no channel.
            PreviewProgrammeProvider.addPreviewProgrammes(
                    this,
                    programmes,
                    ChannelProvider.addChannel(this,
                            new ChannelBuilder(),
                            new ChannelLogoUtilsWrapper(),
                            new BitmapFactoryWrapper(),
                            new TvContractCompatWrapper()
                    ),
                    new PreviewProgrammeBuilder()
            );
        } catch (JSONException | IOException e) {
            Log.d("FetchCatalogueService", e.getMessage(), e);
        }
    }
}
