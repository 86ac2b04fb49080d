/*
 * A promotion shown as a preview, made of a display name, position, title, type, subtitle, links
 * and an embedded channel and production. Its PreviewProgramme methods read from three places: the
 * description from subtitle, the image URL from its own links, and the production id and duration
 * from the embedded production.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Promotions implements PreviewProgramme {

    private String contentfulInternalDisplayName;
    /**
     * Defaults to 0 when it was never set.
     */
    private int position;
    private String title;
    private String type;
    private String subtitle;
    private Links _links;
    private PromotionEmbedded _embedded;

    public String getContentfulInternalDisplayName() {
        return contentfulInternalDisplayName;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Links getLinks() {
        return _links;
    }

    public PromotionEmbedded getEmbedded() {
        return _embedded;
    }

    /**
     * Returns subtitle directly, so unlike the chained getters below it never throws.
     */
    @Override
    public String getDescription() {
        return subtitle;
    }

    @Override
    public String getImageUrl() {
        return this.getLinks()
                .getImageLink()
                .getHref();
    }

    /**
     * Throws NullPointerException when _embedded or its production is null.
     */
    @Override
    public String getProductionId() {
        return this
                .getEmbedded()
                .getProduction()
                .getProductionId();
    }

    @Override
    public String getDurationIso8601() {
        return this
                .getEmbedded()
                .getProduction()
                .getDuration()
                .getIso8601();
    }
}
