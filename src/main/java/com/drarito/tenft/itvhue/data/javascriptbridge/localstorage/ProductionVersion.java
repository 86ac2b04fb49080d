package com.drarito.tenft.itvhue.data.javascriptbridge.localstorage;

/**
 *  For readability in code which reads the local storage properties, these models are created
 *  from the JSON.
 */

public class ProductionVersion {

    private String version;
    private int percentageWatched;
    private String watchedPositionTimestamp;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPercentageWatched() {
        return percentageWatched;
    }

    public void setPercentageWatched(int percentageWatched) {
        this.percentageWatched = percentageWatched;
    }

    public String getWatchedPositionTimestamp() {
        return watchedPositionTimestamp;
    }

    public void setWatchedPositionTimestamp(String watchedPositionTimestamp) {
        this.watchedPositionTimestamp = watchedPositionTimestamp;
    }
}
