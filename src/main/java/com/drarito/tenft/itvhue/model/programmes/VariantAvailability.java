/*
 * One availability entry for a production: from and until strings, an ads flag, a platform tag and
 * a feature list. The strings are kept as text and never parsed, and getFeatures returns the
 * stored array, so a change to that array also changes this object.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class VariantAvailability {

    private String from;
    private String until;
    private boolean requiresAds;
    private String platformTag;
    private String[] features;

    public String[] getFeatures() {
        return features;
    }

    public String getFrom() {
        return from;
    }

    public String getPlatformTag() {
        return platformTag;
    }

    public boolean getRequiresAds() {
        return requiresAds;
    }

    public String getUntil() {
        return until;
    }
}
