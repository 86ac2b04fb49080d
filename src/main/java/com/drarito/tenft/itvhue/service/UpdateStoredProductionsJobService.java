/*
 * Job that passes the WatchNextModel list from its transient extras to
 * FetchProductionInfoJobIntentService, then finishes at once.
 */
package com.drarito.tenft.itvhue.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.drarito.tenft.itvhue.model.WatchNextModel;
import com.drarito.tenft.itvhue.utils.Constants;

import java.util.ArrayList;

public class UpdateStoredProductionsJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Bundle extras = jobParameters.getTransientExtras();
        // The class loader is set so the bundle can unparcel WatchNextModel objects.
        extras.setClassLoader(WatchNextModel.class.getClassLoader());
        ArrayList<WatchNextModel> watchNextModelArrayList =
                extras.getParcelableArrayList(Constants.PARCELABLE_WATCH_NEXT_LIST);

        Intent work = new Intent();
        work.putParcelableArrayListExtra(Constants.PARCELABLE_WATCH_NEXT_LIST, watchNextModelArrayList);
        FetchProductionInfoJobIntentService.enqueueWork(getApplicationContext(), work);
        // Returns false because the fetch runs in the queued service, not in this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
