package com.drarito.tenft.itvhue;

import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the web app at the production of a home-screen card; the link carries the productionId.
 * Cards of the featured channel come here, and subclasses name their own referrer.
 */
public class RecommendationActivity extends BaseLaunchAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = getIntent().getData();
        String productionId = data != null ? data.getQueryParameter(PRODUCTIONID_ID_TYPE) : null;
        Bundle extras = new Bundle();
        if (productionId != null) {
            extras.putString(PRODUCTIONID_ID_TYPE, productionId);
        }
        extras.putString(REFERRER_ID, getAppReferrer());
        getIntent().putExtras(extras);

        loadApp();
    }

    protected String getAppReferrer() {
        return REFERRER_MOST_POPULAR;
    }
}
