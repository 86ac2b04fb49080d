/*
 * Fetches the two remote configs that FetchCatalogueService reads, using one shared
 * ContentDownloader. The features config URL is built from the device model. The app config URL is
 * built from a stable app version read from the launch URL, with a default version from resources
 * used when that version is empty.
 */
package com.drarito.tenft.itvhue.service;

import air.ITVMobilePlayeu.R;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.drarito.tenft.itvhue.data.ContentDownloader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchVideoServiceHelper {

    private final Context mContext;
    private final ContentDownloader mContentDownloader;

    public FetchVideoServiceHelper(Context myContext, ContentDownloader contentDownloader) {
        mContext = myContext;
        mContentDownloader = contentDownloader;
    }

    public JSONObject getFeaturesConfigData() throws JSONException, IOException {
        String urlMainConfigFeatures = mContext.getString(R.string.config_features_url, Build.MODEL);
        // The features request is sent with an empty accept header.
        return mContentDownloader.fetchJSON(urlMainConfigFeatures, "");
    }

    public JSONObject getAppConfigResponse(){
        // Stays null if any step throws; the error is logged and the caller must check for null.
        JSONObject result = null;
        String urlAppLaunch = mContext.getString(R.string.app_launch_url);
        try {
            String appVersion = mContentDownloader.getStableAppVersion(urlAppLaunch);
            // An empty version string falls back to the default version. If the version is null,
            // equalsIgnoreCase throws and the method returns null.
            if(appVersion.equalsIgnoreCase("")){
                appVersion = mContext.getString(R.string.default_app_config_version);
            }

            String urlAppConfig = mContext.getString(R.string.app_config_url,appVersion);
            result = mContentDownloader.fetchJSON(urlAppConfig, null);
        } catch (Exception e) {
            Log.w("FetchVideoServiceHelper", e);
        }

        return result;
    }
}
