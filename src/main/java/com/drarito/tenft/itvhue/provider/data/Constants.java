/*
 * Shared constants for the home-screen provider code: the pieces of the deep-link URIs that the
 * builders put into programmes, and the Watch Next projection with the cursor indices that read
 * it.
 */
package com.drarito.tenft.itvhue.provider.data;

import androidx.tvprovider.media.tv.TvContractCompat.WatchNextPrograms;

public class Constants {
    public static final String SCHEME = "itvhomescreenchannels";
    public static final String APP_LAUNCH_HOST = "com.drarito.tenft.itvhue";
    public static final String PLAY_VIDEO_ACTION_PATH = "playvideo";
    public static final String START_APP_ACTION_PATH = "startapp";
    public static final String WATCH_NEXT_ACTION_PATH = "watchnext";

    // Mapping of WatchNextProgram columns required for WatchNextProgrammeProvider.
    public static final String[] WATCH_NEXT_MAP_PROJECTION = {
            WatchNextPrograms._ID,
            WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID,
            WatchNextPrograms.COLUMN_BROWSABLE,
            WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS,
            WatchNextPrograms.COLUMN_DURATION_MILLIS,
            WatchNextPrograms.COLUMN_RELEASE_DATE,
            WatchNextPrograms.COLUMN_CONTENT_ID};

    // Watch next programme column indices.
    public static final int COLUMN_WATCH_NEXT_ID_INDEX = 0;
    /**
     * Each index is the position of its column in WATCH_NEXT_MAP_PROJECTION, so reordering the
     * projection means updating these too.
     */
    public static final int COLUMN_WATCH_NEXT_INTERNAL_PROVIDER_ID_INDEX = 1;
    public static final int COLUMN_WATCH_NEXT_COLUMN_BROWSABLE_INDEX = 2;
    public static final int COLUMN_WATCH_NEXT_COLUMN_LAST_PLAYBACK_POSITION_MILLIS = 3;
    public static final int COLUMN_WATCH_NEXT_COLUMN_DURATION_MILLIS = 4;
    /**
     * Reads COLUMN_RELEASE_DATE, which is where WatchNextProgrammeBuilder stores the model's
     * expiry date.
     */
    public static final int COLUMN_WATCH_NEXT_EXPIRY_DATE = 5;
    public static final int COLUMN_WATCH_NEXT_CONTENT_ID = 6;
}
