/*
 * Receives the web app's local storage writes through a WebView JavaScript bridge and, when the
 * write is the productions entry, turns its JSON into watch-next models for a background job.
 * setItem drives the flow: extractProductionInfos parses each production, getProductionVersions
 * parses the versions nested under it, and scheduleRetrieveProductionInfoJob hands the resulting
 * list to UpdateStoredProductionsJobService through JobScheduler. Parsing is lenient, so malformed
 * entries are dropped rather than failing the write, and nothing is scheduled when no version
 * survives.
 */
package com.drarito.tenft.itvhue.data.javascriptbridge.localstorage;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.drarito.tenft.itvhue.data.ContentInfoFormatter;
import com.drarito.tenft.itvhue.model.WatchNextModel;
import com.drarito.tenft.itvhue.service.UpdateStoredProductionsJobService;
import com.drarito.tenft.itvhue.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptBridgeLocalStorage {

    private static final String ITV_PRODUCTIONS = "itv-productions";
    private static final String TAG = JavascriptBridgeLocalStorage.class.getSimpleName();
    private static final String TIMESTAMP = "timestamp";
    private static final String PROGRESS = "progress";
    private static final String PERCENTAGE = "percentage";
    private static final String TIME = "time";
    /**
     * JobScheduler times in milliseconds: the job may start no sooner than one second after
     * scheduling and must run within five seconds.
     */
    public static final int JOB_START = 1000;
    public static final int JOB_MAXIMUM_DELAY = 5000;

    private final Context mContext;

    public JavascriptBridgeLocalStorage(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        // Only the productions key is handled, matched case-insensitively; other keys and null
        // arguments are ignored, and this bridge stores nothing itself.
        if (key != null && value != null && key.equalsIgnoreCase(ITV_PRODUCTIONS)) {
            List<ProductionInfo> productionInfos = extractProductionInfos(value);
            ArrayList<WatchNextModel> watchNextModels = new ArrayList<>();
            ContentInfoFormatter contentInfoFormatter = new ContentInfoFormatter();

            //Construct list of watch next models
            for (int i = 0; i < productionInfos.size(); i++) {
                ProductionInfo productionInfo = productionInfos.get(i);
                List<ProductionVersion> productionVersionList = productionInfo.getProductionVersionList();

                for (int j = 0; j < productionVersionList.size(); j++) {
                    ProductionVersion productionVersion = productionVersionList.get(j);
                    // Each version becomes its own watch-next entry whose id joins production and
                    // version with a hash, e.g. production "p1" with version "v2" gives "p1#v2".
                    String productionId = productionInfo.getProductionId() + "#" + productionVersion.getVersion();

                    WatchNextModel watchNextModel = new WatchNextModel();
                    watchNextModel.setContentId(productionId);
                    // The stored position is a time-code string, converted here to milliseconds by
                    // ContentInfoFormatter.
                    watchNextModel.setCurrentPosition(contentInfoFormatter.convertTimeCodeToMilliseconds(productionVersion.getWatchedPositionTimestamp()));
                    watchNextModels.add(watchNextModel);
                }
            }

            // The list is empty when the JSON is invalid or no version had a complete progress
            // object, and then no job is scheduled.
            if (watchNextModels.size() > 0) {
                scheduleRetrieveProductionInfoJob(mContext, watchNextModels);
            }
        }
    }


    /**
     * Expects an object keyed by production id, each value holding a numeric timestamp plus
     * version objects. Returns an empty list if the whole string is not a JSON object; an entry
     * whose value is not an object or lacks timestamp is left out while the rest are kept.
     */
    private List<ProductionInfo> extractProductionInfos(String itvProductionsJsonString) {
        List<ProductionInfo> productionInfos = new ArrayList<>();
        try {
            JSONObject itvProductionsJsonObject = new JSONObject(itvProductionsJsonString);

            //for each entry in json string
            Iterator<String> iterator = itvProductionsJsonObject.keys();
            while (iterator.hasNext()) {

                // construct a ProductionInfo object
                String key = iterator.next();
                ProductionInfo productionInfo = new ProductionInfo();
                productionInfo.setProductionId(key);
                try {
                    JSONObject productionObject = itvProductionsJsonObject.getJSONObject(key);
                    productionInfo.setTimestamp(productionObject.getLong(TIMESTAMP));
                    // A production with no parsable versions is still added with an empty list and
                    // contributes no models in setItem.
                    productionInfo.setProductionVersionList(getProductionVersions(productionObject));
                    productionInfos.add(productionInfo);
                } catch (JSONException e) {
                    // skip this entry
                }
            }

        } catch (JSONException e) {
            // do nothing
        }
        return productionInfos;
    }

    /**
     * Treats every key except timestamp as a version id whose object must hold progress.percentage
     * and progress.time; a version missing any of these is dropped on its own, so the result may
     * be shorter than the key count or empty.
     */
    private List<ProductionVersion> getProductionVersions(JSONObject productionObject) {
        List<ProductionVersion> productionVersionList = new ArrayList<>();

        // for each entry that is a production version
        Iterator<String> iterator = productionObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // we only want the production version keys
            if (!key.equalsIgnoreCase(TIMESTAMP)) {
                try {
                    JSONObject productionVersionObject = productionObject.getJSONObject(key);
                    JSONObject progressObject = productionVersionObject.getJSONObject(PROGRESS);

                    ProductionVersion productionVersion = new ProductionVersion();
                    productionVersion.setVersion(key);
                    productionVersion.setPercentageWatched(progressObject.getInt(PERCENTAGE));
                    productionVersion.setWatchedPositionTimestamp(progressObject.getString(TIME));
                    productionVersionList.add(productionVersion);
                } catch (JSONException e) {
                    // do nothing

                }
            }
        }

        return productionVersionList;
    }

    private static void scheduleRetrieveProductionInfoJob(Context context, List<WatchNextModel> watchNextModelList) {
        ComponentName componentName = new ComponentName(context, UpdateStoredProductionsJobService.class);
        // The job id is fixed, so scheduling again replaces any pending job with id 2 and only the
        // latest list is processed.
        JobInfo.Builder builder = new JobInfo.Builder(2, componentName);
        builder.setMinimumLatency(JOB_START);
        builder.setOverrideDeadline(JOB_MAXIMUM_DELAY);

        Bundle bundle = new Bundle();
        // The cast holds because setItem passes an ArrayList; transient extras are kept only in
        // memory with the scheduled job.
        bundle.putParcelableArrayList(Constants.PARCELABLE_WATCH_NEXT_LIST, (ArrayList<WatchNextModel>) watchNextModelList);
        builder.setTransientExtras(bundle);

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

}
