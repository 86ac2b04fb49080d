/*
 * Recommendation activity that supplies the watch-next referrer value through getAppReferrer.
 */
package com.drarito.tenft.itvhue;

public class WatchNextActivity extends RecommendationActivity {

    @Override
    protected String getAppReferrer() {
        return REFERRER_WATCH_NEXT;
    }
}
