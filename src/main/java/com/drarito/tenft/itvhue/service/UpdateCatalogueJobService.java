/*
 * Periodic job entry point: each run queues FetchCatalogueService, then schedules its next run
 * through JobUtils with a window from the resource delay to five seconds later.
 */
package com.drarito.tenft.itvhue.service;

import air.ITVMobilePlayeu.R;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.drarito.tenft.itvhue.utils.JobUtils;

public class UpdateCatalogueJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        FetchCatalogueService.enqueueWork(getApplicationContext(), new Intent());
        int catalogueUpdateTime = getApplicationContext().getResources()
                .getInteger(R.integer.reschedule_catalogue_update_time_in_milliseconds);
        JobUtils.scheduleUpdateCatalogueJob(getApplicationContext(),
                catalogueUpdateTime,
                (catalogueUpdateTime + 5000));
        // Returns false because the work has been handed to FetchCatalogueService, so this job is
        // finished at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true;
    }
}
