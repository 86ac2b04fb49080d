package com.ralralor.appcloner.classes.util;

/**
 * The runtime's log, handing on to Android's.
 */
public class Log {

    public static void w(String tag, Throwable throwable) {
        android.util.Log.w(tag, throwable);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
