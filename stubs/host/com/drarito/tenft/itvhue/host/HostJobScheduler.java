/*
 * Part of the stand-in for the TV's system: Robolectric's JobScheduler, which also keeps the work
 * that JobIntentService enqueues, so that JobHost can hand it to the service as the system would.
 */
package com.drarito.tenft.itvhue.host;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.util.Pair;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /** Each piece of enqueued work with the job it was enqueued for. */
    static final List<Pair<JobInfo, JobWorkItem>> WORK = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.add(Pair.create(job, work));
        return super.enqueue(job, work);
    }

    @Resetter
    public static void reset() {
        WORK.clear();
    }
}
