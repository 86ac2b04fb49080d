/*
 * Reconciles one playback report with the home-screen Watch Next rows. Each row whose internal
 * provider id equals the report's content id is either updated with the new position or deleted.
 * WatchNextProgrammeBuilder then inserts a fresh row only if no row was updated. Updates read the
 * cursor's current row, so they must happen inside the scan.
 */
package com.drarito.tenft.itvhue.provider;

import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_COLUMN_BROWSABLE_INDEX;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_COLUMN_DURATION_MILLIS;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_COLUMN_LAST_PLAYBACK_POSITION_MILLIS;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_EXPIRY_DATE;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_ID_INDEX;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_INTERNAL_PROVIDER_ID_INDEX;
import static com.drarito.tenft.itvhue.provider.data.Constants.WATCH_NEXT_MAP_PROJECTION;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.tvprovider.media.tv.TvContractCompat.WatchNextPrograms;

import com.drarito.tenft.itvhue.model.WatchNextModel;
import com.drarito.tenft.itvhue.provider.data.WatchNextProgrammeBuilder;
import com.drarito.tenft.itvhue.utils.DateTimeUtils;

import java.time.ZonedDateTime;

/**
 * Contains Watch Next Programme related provider implementations.
 */

public class WatchNextProgrammeProvider {
    /**
     * Add watch next programme to the content provider
     *
     * @param context
     * @param wnm
     */
    public static void addWatchNextProgramme(Context context, WatchNextModel wnm, WatchNextProgrammeBuilder builder) {
        // Set only when a row is updated, and it blocks the insertion after the scan.
        boolean watchNextProgrammeAlreadyInProvider = false;
        try (Cursor watchNextPrograms = context.getContentResolver()
                .query(WatchNextPrograms.CONTENT_URI,
                        WATCH_NEXT_MAP_PROJECTION,
                        null,
                        null,
                        null)) {
            if (watchNextPrograms != null) {
                while (watchNextPrograms.moveToNext()) {
                    // Rows without an internal provider id can never match and are skipped.
                    if (watchNextPrograms.isNull(COLUMN_WATCH_NEXT_INTERNAL_PROVIDER_ID_INDEX)) {
                        continue;
                    }

                    if (TextUtils.equals(wnm.getContentId(),
                            watchNextPrograms.getString(COLUMN_WATCH_NEXT_INTERNAL_PROVIDER_ID_INDEX))) {
                        long watchNextProgramId = watchNextPrograms.getLong(COLUMN_WATCH_NEXT_ID_INDEX);

                        String programExpiryDate = watchNextPrograms.getString(
                                COLUMN_WATCH_NEXT_EXPIRY_DATE);
                        ZonedDateTime programExpiryDateTime = DateTimeUtils.convertDateTimestampToDate(programExpiryDate);

                        // The expiry column holds the release date that the builder wrote from the
                        // model's expiry date.
                        boolean watchNextModelExpired = ZonedDateTime.now().isAfter(programExpiryDateTime);
                        int lastPlaybackPosition = watchNextPrograms.getInt(COLUMN_WATCH_NEXT_COLUMN_LAST_PLAYBACK_POSITION_MILLIS);
                        int duration = watchNextPrograms.getInt(COLUMN_WATCH_NEXT_COLUMN_DURATION_MILLIS);
                        int newCurrentPosition = wnm.getCurrentPosition();

                        // Reset means the row had stored progress but the new report is zero, e.g.
                        // stored 300000 ms and reported 0.
                        boolean programReset = lastPlaybackPosition > 0 && newCurrentPosition == 0;
                        // Uses the stored position: duration 1800000 and stored 1750000 leave
                        // 50000, which is under 60000 ms, so the row counts as nearly finished.
                        boolean programNearlyFinished = (duration - lastPlaybackPosition) < 60000;

                        // Hidden (browsable 0), reset, nearly finished or expired rows are deleted
                        // below.
                        boolean watchNextModelEligibleForWatchNext =
                                watchNextPrograms.getInt(COLUMN_WATCH_NEXT_COLUMN_BROWSABLE_INDEX) != 0 &&
                                        !programReset &&
                                        !programNearlyFinished &&
                                        !watchNextModelExpired;

                        if (watchNextModelEligibleForWatchNext) {
                            // An eligible row with a reported position of 0 is neither updated nor
                            // counted as present, and the insertion below also needs a position
                            // above 0, so nothing is written.
                            if (wnm.getCurrentPosition() > 0) {
                                builder.updateWatchNextProgram(context, watchNextPrograms, wnm, watchNextProgramId);
                                watchNextProgrammeAlreadyInProvider = true;
                            }
                        } else {
                            builder.deleteWatchNextProgram(context, watchNextProgramId);
                        }
                    }
                }
            }

            // A programme nearly finished by the reported position is not added again
            if (!watchNextProgrammeAlreadyInProvider && wnm.getCurrentPosition() > 0
                    && (wnm.getDuration() - wnm.getCurrentPosition()) >= 60000) {
                // Example: duration 1800000 and position 1000000 leave 800000, so a row is
                // inserted, though the builder skips it if a row with the same programme id
                // expires no earlier.
                builder.insertNewWatchNextProgram(context, wnm);
            }
        }
    }
}
