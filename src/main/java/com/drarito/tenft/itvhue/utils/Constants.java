package com.drarito.tenft.itvhue.utils;

/**
 * The type Constants.
 */
public class Constants {

    /**
     * The constant PARCELABLE_WATCH_NEXT_LIST.
     */
    public static final String PARCELABLE_WATCH_NEXT_LIST = "watchNextModelList";
}
