/*
 * Mutable data object for a channel: its name, its strapline and a ChannelLinks object holding its
 * image, playlist and programmes hrefs.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Channel {

    private String mName;
    private String mStrapline;
    /**
     * This stays null until setChannelLinks is called, so callers that read hrefs through it must
     * check for null first.
     */
    private ChannelLinks mChannelLinks;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getStrapline() {
        return mStrapline;
    }

    public void setStrapline(String mStrapline) {
        this.mStrapline = mStrapline;
    }

    public ChannelLinks getChannelLinks() {
        return mChannelLinks;
    }

    public void setChannelLinks(ChannelLinks mChannelLinks) {
        this.mChannelLinks = mChannelLinks;
    }
}
