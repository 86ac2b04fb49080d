/*
 * Holds six href strings for a channel: background, dog, primary and secondary images, a playlist
 * and the channel's programmes. Each getter and setter returns or stores the value unchanged, so
 * nothing is checked or normalized here. All six fields start as null until they are set.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class ChannelLinks {

    /**
     * The fields carry an m prefix that the accessors drop, and each setter parameter shares its
     * field's name.
     */
    private String mBackgroundImageHref;
    private String mDogImageHref;
    private String mPlaylistHref;
    private String mPrimaryImageHref;
    private String mSecondaryImageHref;
    private String mProgrammesHref;

    public String getBackgroundImageHref() {
        return mBackgroundImageHref;
    }

    /**
     * The parameter shadows the field, so without this. the assignment would only change the
     * parameter and leave the field unchanged.
     */
    public void setBackgroundImageHref(String mBackgroundImageHref) {
        this.mBackgroundImageHref = mBackgroundImageHref;
    }

    public String getDogImageHref() {
        return mDogImageHref;
    }

    public void setDogImageHref(String mDogImageHref) {
        this.mDogImageHref = mDogImageHref;
    }

    public String getPlaylistHref() {
        return mPlaylistHref;
    }

    public void setPlaylistHref(String mPlaylistHref) {
        this.mPlaylistHref = mPlaylistHref;
    }

    public String getPrimaryImageHref() {
        return mPrimaryImageHref;
    }

    public void setPrimaryImageHref(String mPrimaryImageHref) {
        this.mPrimaryImageHref = mPrimaryImageHref;
    }

    public String getSecondaryImageHref() {
        return mSecondaryImageHref;
    }

    public void setSecondaryImageHref(String mSecondaryImageHref) {
        this.mSecondaryImageHref = mSecondaryImageHref;
    }

    public String getProgrammesHref() {
        return mProgrammesHref;
    }

    public void setProgrammesHref(String mProgrammesHref) {
        this.mProgrammesHref = mProgrammesHref;
    }

}
