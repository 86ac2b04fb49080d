package com.drarito.tenft.itvhue.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.drarito.tenft.itvhue.model.WatchNextModel;
import com.drarito.tenft.itvhue.service.UpdateCatalogueJobService;
import com.drarito.tenft.itvhue.service.UpdateStoredProductionsJobService;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Job utils.
 */
public class JobUtils {

  /**
   * Schedule update catalogue job.
   *
   * @param context the context
   * @param min     the min
   * @param max     the max
   */
  public static void scheduleUpdateCatalogueJob(Context context, int min, int max) {
    ComponentName serviceName = new ComponentName(context, UpdateCatalogueJobService.class);
    JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);

    builder.setMinimumLatency(min);
    builder.setOverrideDeadline(max);

    JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
    jobScheduler.schedule(builder.build());
  }

  /**
   * Schedule retrieve production info job.
   *
   * @param context        the context
   * @param watchNextModel the watch next model
   * @param min            the min
   * @param max            the max
   */
  public static void scheduleRetrieveProductionInfoJob(Context context, List<WatchNextModel> watchNextModel, int min,
                                                       int max) {

    ComponentName serviceName = new ComponentName(context, UpdateStoredProductionsJobService.class);
    JobInfo.Builder builder = new JobInfo.Builder(2, serviceName);

    builder.setMinimumLatency(min);
    builder.setOverrideDeadline(max);

    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(Constants.PARCELABLE_WATCH_NEXT_LIST, (ArrayList<? extends Parcelable>) watchNextModel);
    builder.setTransientExtras(bundle);

    JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
    if (jobScheduler != null) {
      jobScheduler.schedule(builder.build());
    }
  }

}
