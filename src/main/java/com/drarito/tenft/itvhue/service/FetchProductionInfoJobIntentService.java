/*
 * Refreshes Watch Next entries with production details. For each WatchNextModel in the intent's
 * parcelable list, it builds a production URL from the model's encoded content id and the variant
 * features stored by FetchCatalogueService, then downloads the JSON. It fills the model's
 * programme id, description, duration, title, expiry and poster, then writes it through
 * WatchNextProgrammeProvider. Each item has its own try block, so a caught failure skips only that
 * item. UpdateStoredProductionsJobService is one caller that supplies the list.
 */
package com.drarito.tenft.itvhue.service;

import air.ITVMobilePlayeu.R;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarito.tenft.itvhue.data.ContentDownloader;
import com.drarito.tenft.itvhue.data.ContentInfoFormatter;
import com.drarito.tenft.itvhue.model.WatchNextModel;
import com.drarito.tenft.itvhue.model.programmes.Production;
import com.drarito.tenft.itvhue.provider.WatchNextProgrammeProvider;
import com.drarito.tenft.itvhue.provider.data.WatchNextProgrammeBuilder;
import com.drarito.tenft.itvhue.utils.Constants;
import com.drarito.tenft.itvhue.utils.StringUtils;
import com.drarito.tenft.itvhue.utils.preferences.SharedPreferenceConstants;
import com.drarito.tenft.itvhue.utils.preferences.SharedPreferencesHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchProductionInfoJobIntentService extends JobIntentService {

    /**
     * Job id for this class, distinct from FetchCatalogueService's 1.
     */
    private static final int JOB_ID = 3;
    /**
     * Key of the production object inside each downloaded response.
     */
    private static final String PRODUCTION = "production";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FetchProductionInfoJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final List<WatchNextModel> watchNextModels = intent.getParcelableArrayListExtra(Constants.PARCELABLE_WATCH_NEXT_LIST);

        // A missing extra gives null and the run does nothing.
        if (watchNextModels != null) {

            String acceptHeader = getResources().getString(R.string.productions_accept_header);
            ContentInfoFormatter contentInfoFormatter = new ContentInfoFormatter();
            ContentDownloader contentDownloader = new ContentDownloader(new OkHttpClient());

            Gson gson = new GsonBuilder().serializeNulls().create();

            for (int i = 0; i < watchNextModels.size(); i++) {
                final WatchNextModel watchNextModel = watchNextModels.get(i);
                // The stored list is read again for every item and turned into its bracketed
                // toString form for the URL.
                String features = SharedPreferencesHelper.getStoredStringListData(this, SharedPreferenceConstants.APP_CONFIG_PREFERENCE, SharedPreferenceConstants.VARIANT_FEATURES).toString();
                String url = getResources().getString(R.string.production_url,
                        StringUtils.itvEncodeContentId(watchNextModel.getContentId()), features);

                // Only these three exception types are caught per item. A response with an empty
                // variant availability list throws IndexOutOfBoundsException at get(0), and that
                // item is skipped.
                try {
                    JSONObject jsonObject = contentDownloader.fetchJSON(url, acceptHeader);
                    final Production productionModel = gson
                            .fromJson(jsonObject.getJSONObject(PRODUCTION).toString(), Production.class);

                    // Fields are set on the model one by one, so if a later getter throws, the
                    // earlier fields are already changed on the model but never saved.
                    watchNextModel.setProgrammeId(productionModel
                            .getEmbedded()
                            .getProgramme()
                            .getId());

                    watchNextModel.setDescription(productionModel
                            .getSynopses()
                            .getNinety());

                    // getDuration's result is narrowed to int before it is stored.
                    watchNextModel.setDuration(
                            (int) contentInfoFormatter.getDuration(productionModel));

                    watchNextModel.setTitle(productionModel
                            .getEmbedded()
                            .getProgramme()
                            .getTitle());

                    watchNextModel.setExpiryDate(
                            productionModel
                                    .getEmbedded()
                                    .getVariantAvailability()
                                    .get(0).getUntil());

                    // The image href is formatted with the width and quality strings from
                    // resources before it is stored as the poster.
                    watchNextModel.setPosterUri(StringUtils.formatImageUrl(
                            productionModel.getLinks().getImageLink().getHref(),
                            getApplicationContext().getString(R.string.search_card_background_image_width),
                            getApplicationContext().getString(R.string.search_card_background_image_quality)));

                    // The model is saved only after every field above has been set without a
                    // caught error.
                    WatchNextProgrammeProvider.addWatchNextProgramme(getApplicationContext(),
                            watchNextModel,
                            new WatchNextProgrammeBuilder());

                } catch (JSONException | IOException | IndexOutOfBoundsException e) {
                    Log.w("FetchProductionInfo", e);
                }
            }
        }
    }
}
