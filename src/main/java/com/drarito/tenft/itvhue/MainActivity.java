/*
 * Default entry point: it schedules the catalogue update job with delays from a resource, then
 * loads the web app at once.
 */
package com.drarito.tenft.itvhue;

import air.ITVMobilePlayeu.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarito.tenft.itvhue.utils.JobUtils;

public class MainActivity extends BaseLaunchAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The configured value is passed as is and also doubled; for example, 1000 gives 1000 and
        // 2000.
        int updateCatalogueJobInit = getResources().getInteger(R.integer.app_initialised_update_catalogue_time_in_milliseconds);
        JobUtils.scheduleUpdateCatalogueJob(
                getApplicationContext(),
                updateCatalogueJobInit,
                updateCatalogueJobInit + updateCatalogueJobInit
        );

        loadApp();

    }

    private void setVersion() {
        TextView versionLabel = findViewById(R.id.version);
        versionLabel.setVisibility(View.VISIBLE);

        String versionName = "1.9.0";
        int versionCode = 44;
        // Produces a label such as "1.9.0( 44 ) ".
        versionLabel.setText(versionName + "( " + versionCode + " ) ");
    }
}
