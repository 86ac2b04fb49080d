/*
 * Data object for one production: broadcast times, duration, type, episode and series numbers,
 * ids, title, guidance and a sign-language flag, plus nested synopses, links and embedded channel,
 * categories, programme and availability. Programme and Promotions take their preview production
 * id and duration from a Production reached through their embedded objects, and Programme also
 * takes its description and image URL from one. A null nested part here therefore shows up as a
 * NullPointerException in those getters. Some fields have setters, while others can only be read.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Production {

    private BroadcastDateTime broadcastDateTime;
    private Duration duration;
    private String productionType;
    /**
     * Primitive ints default to 0, so an episode or series that was never set reads as 0, not
     * null.
     */
    private int episode;
    private int series;
    private String episodeId;
    private String episodeTitle;
    private String guidance;
    private String productionId;
    /**
     * Defaults to false when it was never set.
     */
    private boolean visuallySigned;
    /**
     * Settable on its own; nothing here checks that it names an existing production.
     */
    private String nextProductionId;

    /**
     * Holds the embedded channel, categories, programme and availability, exposed through
     * getEmbedded and setEmbedded.
     */
    private ProductionEmbedded _embedded;
    private Synopses synopses;
    /**
     * Read by Programme for the image URL, through getLinks, getImageLink and getHref.
     */
    private Links _links;

    public BroadcastDateTime getBroadcastDateTime() {
        return broadcastDateTime;
    }

    public void setBroadcastDateTime(BroadcastDateTime broadcastDateTime) {
        this.broadcastDateTime = broadcastDateTime;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public Synopses getSynopses() {
        return synopses;
    }

    public Links getLinks() { return _links; }

    public ProductionEmbedded getEmbedded() {
        return _embedded;
    }

    public void setEmbedded(ProductionEmbedded _embedded) {
        this._embedded = _embedded;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getGuidance() {
        return guidance;
    }

    public String getProductionId() { return productionId; }

    public String getProductionType() {
        return productionType;
    }

    public boolean isVisuallySigned() {
        return visuallySigned;
    }

    public String getNextProductionId(){
        return nextProductionId;
    }

    public void setNextProductionId(String nextProductionId){
        this.nextProductionId = nextProductionId;
    }

}
