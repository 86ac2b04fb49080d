package com.ralralor.appcloner.classes.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The runtime's helpers that are reached by name through DefaultProvider.
 */
public class Utils {

    /** Ends every process of this app, the calling one last. */
    public static void killAppProcesses(Context context) {
        int myPid = Process.myPid();
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes =
                activityManager != null ? activityManager.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.uid == Process.myUid() && process.pid != myPid) {
                    Process.killProcess(process.pid);
                }
            }
        }
        Process.killProcess(myPid);
    }
}
