/*
 * Part of the stand-in for the TV's system: runs a job that the app scheduled, as the JobScheduler
 * would once it is due: a JobService gets onStartJob with the job's extras, a JobIntentService gets
 * each piece of work that was enqueued for it.
 */
package com.drarito.tenft.itvhue.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JobHost {

    private JobHost() {
    }

    /** Runs the pending job of that service once it is due; false when none is pending. */
    public static boolean runJob(Context context, Class<?> service) throws Exception {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo job = null;
        for (JobInfo pending : scheduler.getAllPendingJobs()) {
            if (pending.getService().getClassName().equals(service.getName())) {
                job = pending;
            }
        }
        if (job == null) {
            return false;
        }
        scheduler.cancel(job.getId());
        ShadowSystemClock.advanceBy(Duration.ofMillis(job.getMinLatencyMillis()));

        if (JobIntentService.class.isAssignableFrom(service)) {
            List<Intent> work = new ArrayList<>();
            for (Iterator<Pair<JobInfo, JobWorkItem>> it = HostJobScheduler.WORK.iterator(); it.hasNext(); ) {
                Pair<JobInfo, JobWorkItem> item = it.next();
                if (item.first.getService().getClassName().equals(service.getName())) {
                    work.add(item.second.getIntent());
                    it.remove();
                }
            }
            Object instance = Robolectric.buildService(service.asSubclass(JobIntentService.class)).create().get();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            for (Intent intent : work) {
                onHandleWork.invoke(instance, intent);
            }
        } else {
            JobService instance = Robolectric.buildService(service.asSubclass(JobService.class)).create().get();
            boolean ongoing = instance.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
                    job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            // A job that says it goes on holds its wake lock until it calls jobFinished
            if (ongoing && !shadowOf(instance).getIsJobFinished()) {
                throw new IllegalStateException(service.getName() + " left its job running");
            }
        }
        ShadowLooper.idleMainLooper();
        return true;
    }
}
