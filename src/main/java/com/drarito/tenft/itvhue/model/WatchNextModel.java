/*
 * Moves one played production between components as a Parcelable and exposes its eight fields
 * through plain getters and setters. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, six strings with two ints among them, so the two methods must change
 * together. No field is checked or derived; a model holds whatever its callers set.
 */
package com.drarito.tenft.itvhue.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A production that the web app has played, on its way from local storage to the Watch Next row.
 * The bridge sets the content id and position; the production's details are fetched later.
 */
public class WatchNextModel implements Parcelable {

    /**
     * Unset string fields stay null, and Parcel's writeString and readString carry null across, so
     * a half-filled model survives the round trip.
     */
    private String contentId;
    /**
     * Stays 0 until the bridge sets it; nothing here checks its range.
     */
    private int currentPosition;
    private String programmeId;
    private String title;
    private String description;
    private int duration;
    private String expiryDate;
    private String posterUri;

    public WatchNextModel() {
    }

    /**
     * A mismatch in order with writeToParcel would shift every later field; for example, an int
     * would be read where a string was written.
     */
    protected WatchNextModel(Parcel in) {
        contentId = in.readString();
        currentPosition = in.readInt();
        programmeId = in.readString();
        title = in.readString();
        description = in.readString();
        duration = in.readInt();
        expiryDate = in.readString();
        posterUri = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild the model. newArray only sizes the
     * typed array and leaves every slot null.
     */
    public static final Creator<WatchNextModel> CREATOR = new Creator<WatchNextModel>() {
        @Override
        public WatchNextModel createFromParcel(Parcel in) {
            return new WatchNextModel(in);
        }

        @Override
        public WatchNextModel[] newArray(int size) {
            return new WatchNextModel[size];
        }
    };

    /**
     * Write order: contentId, currentPosition, programmeId, title, description, duration,
     * expiryDate, posterUri. The flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeInt(currentPosition);
        dest.writeString(programmeId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(duration);
        dest.writeString(expiryDate);
        dest.writeString(posterUri);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getProgrammeId() {
        return programmeId;
    }

    public void setProgrammeId(String programmeId) {
        this.programmeId = programmeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPosterUri() {
        return posterUri;
    }

    public void setPosterUri(String posterUri) {
        this.posterUri = posterUri;
    }
}
