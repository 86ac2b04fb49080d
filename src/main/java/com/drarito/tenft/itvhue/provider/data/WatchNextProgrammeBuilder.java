/*
 * Writes Watch Next rows to the TV provider. It inserts a continue-watching row for a playback
 * report, updates the position and duration of an existing row, and deletes rows by id. Before
 * inserting, it looks up a row whose content id equals the report's programme id and keeps
 * whichever of the two has the later expiry date. Failed writes are logged and not thrown, so
 * callers see no error.
 */
package com.drarito.tenft.itvhue.provider.data;

import static com.drarito.tenft.itvhue.provider.data.Constants.APP_LAUNCH_HOST;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_CONTENT_ID;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_EXPIRY_DATE;
import static com.drarito.tenft.itvhue.provider.data.Constants.COLUMN_WATCH_NEXT_ID_INDEX;
import static com.drarito.tenft.itvhue.provider.data.Constants.SCHEME;
import static com.drarito.tenft.itvhue.provider.data.Constants.WATCH_NEXT_ACTION_PATH;
import static com.drarito.tenft.itvhue.provider.data.Constants.WATCH_NEXT_MAP_PROJECTION;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.TvContractCompat.WatchNextPrograms;
import androidx.tvprovider.media.tv.WatchNextProgram;

import com.drarito.tenft.itvhue.model.WatchNextModel;
import com.drarito.tenft.itvhue.utils.DateTimeUtils;
import com.drarito.tenft.itvhue.utils.StringUtils;

import java.time.ZonedDateTime;

/**
 * Contains Watch Next Programme Builder related implementations.
 */

public class WatchNextProgrammeBuilder {
    private static final String TAG = "WatchNextProgrammeBuilder";

    /**
     * Insert watch next programme to the content provider.
     *
     * @param context
     * @param model
     */
    public void insertNewWatchNextProgram(Context context, WatchNextModel model) {
        // Finds the first row whose content id matches the model's programme id, ignoring case;
        // null means no such row.
        WatchNextProgramCheckVO watchNextProgramCheckVO = getWatchNextProgramCheckVOIfExists(context, model);

        if (watchNextProgramCheckVO != null) {
            ZonedDateTime programExpiryDateTime = watchNextProgramCheckVO.expiryDate;
            // If the stored row expires earlier than the model, the old row is deleted and a new
            // one is inserted; equal expiries fail isAfter, so the old row stays and nothing is
            // inserted.
            ZonedDateTime modelExpiryDateTime = DateTimeUtils.convertDateTimestampToDate(model.getExpiryDate());

            // There is already an existing programme in the content provider with an earlier
            // expiry date, so delete it so that we replace it with the new one.
            if (modelExpiryDateTime.isAfter(programExpiryDateTime)) {
                deleteWatchNextProgram(context, watchNextProgramCheckVO.watchNextProgramId);
            } else {
                // There is already an existing programme in the content provider with the same
                // or later expiry date that will remain in the content provider.
                return;
            }
        }

        // Only the deep link uses the encoded content id. The internal provider id keeps the raw
        // content id, which WatchNextProgrammeProvider matches on, and the content id column holds
        // the programme id, which the lookup below matches on.
        String encodedContentId = StringUtils.itvEncodeContentId(model.getContentId());

        // The model's expiry date goes into the release date column, which is read back through
        // COLUMN_WATCH_NEXT_EXPIRY_DATE. The last engagement time is the current wall-clock time
        // in milliseconds.
        WatchNextProgram watchNextProgram = new WatchNextProgram.Builder()
                .setType(WatchNextPrograms.TYPE_CLIP)
                .setWatchNextType(WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                .setLastEngagementTimeUtcMillis(System.currentTimeMillis())
                .setTitle(model.getTitle())
                .setDescription(model.getDescription())
                .setPosterArtUri(Uri.parse(model.getPosterUri()))
                .setIntentUri(Uri.parse(SCHEME + "://" + APP_LAUNCH_HOST
                        + "/" + WATCH_NEXT_ACTION_PATH
                        + "?productionId=" + encodedContentId))
                .setInternalProviderId(model.getContentId())
                .setContentId(model.getProgrammeId())
                .setLastPlaybackPositionMillis(model.getCurrentPosition())
                .setLongDescription(model.getDescription())
                .setReleaseDate(model.getExpiryDate())
                .setDurationMillis(model.getDuration())
                .build();

        ContentValues contentValues = watchNextProgram.toContentValues();
        Uri watchNextProgramUri = context.getContentResolver()
                .insert(WatchNextPrograms.CONTENT_URI, contentValues);

        // An insert failure is logged at error level, and no exception reaches the caller.
        if (watchNextProgramUri == null || watchNextProgramUri.equals(Uri.EMPTY)) {
            Log.e(TAG, "Insert watch next program failed");
        }
    }

    /**
     * Update the existing watch next programme
     *
     * @param context
     * @param watchNextPrograms
     * @param programme
     * @param watchNextProgramId
     */
    public void updateWatchNextProgram(
                        Context context,
                        Cursor watchNextPrograms,
                        WatchNextModel programme,
                        long watchNextProgramId) {
        // The cursor must be positioned on the row being updated, which is why
        // WatchNextProgrammeProvider calls this from inside its scan; the program is built from
        // that cursor's current row.
        WatchNextProgram watchNextProgramModel = WatchNextProgram.fromCursor(watchNextPrograms);
        // Copies the values read from the row and overrides only the watch-next type, position and
        // duration with the report's values, then writes them back to the row's own URI.
        WatchNextProgram modifiedWatchNextProgram =
                new WatchNextProgram.Builder(watchNextProgramModel)
                        .setWatchNextType(WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                        .setLastPlaybackPositionMillis(programme.getCurrentPosition())
                        .setDurationMillis(programme.getDuration())
                        .build();

        ContentValues contentValues = modifiedWatchNextProgram.toContentValues();
        Uri watchNextProgramUri = TvContractCompat.buildWatchNextProgramUri(watchNextProgramId);
        int rowsUpdated = context.getContentResolver()
                .update(watchNextProgramUri, contentValues, null, null);
        // Zero rows updated is only logged.
        if (rowsUpdated < 1) {
            Log.e(TAG, "Update program failed");
        }
    }

    /**
     * Delete the watch next programme from the content provider.
     *
     * @param context
     * @param watchNextProgramId
     */
    public void deleteWatchNextProgram(Context context, long watchNextProgramId) {
        // Deletes the single row addressed by its id; zero rows deleted, such as for an id that no
        // longer exists, is logged at error level.
        Uri watchNextProgramUri = TvContractCompat.buildWatchNextProgramUri(watchNextProgramId);
        int rowsDeleted = context.getContentResolver()
                .delete(watchNextProgramUri, null, null);
        if (rowsDeleted < 1) {
            Log.e(TAG, "Delete program failed");
        }
    }

    /**
     * Return watch next programme check vo if exists.
     *
     * @param context
     * @param wnpm
     * @return
     */
    private static WatchNextProgramCheckVO getWatchNextProgramCheckVOIfExists(
                                                Context context,
                                                WatchNextModel wnpm) {
        // Scans the Watch Next rows with the shared projection; try-with-resources closes the
        // cursor even on the early return.
        try (Cursor watchNextPrograms = context.getContentResolver()
                .query(WatchNextPrograms.CONTENT_URI,
                        WATCH_NEXT_MAP_PROJECTION,
                        null,
                        null,
                        null)) {
            if (watchNextPrograms != null) {
                while (watchNextPrograms.moveToNext()) {
                    // Rows without a content id are skipped, which also keeps getString from
                    // handing null to equalsIgnoreCase.
                    if (watchNextPrograms.isNull(COLUMN_WATCH_NEXT_CONTENT_ID)) {
                        continue;
                    }

                    // Only the first match is returned, so later rows with the same programme id
                    // are not considered.
                    if (watchNextPrograms.getString(COLUMN_WATCH_NEXT_CONTENT_ID).equalsIgnoreCase(wnpm.getProgrammeId())) {
                        String expiryDate = watchNextPrograms.getString(COLUMN_WATCH_NEXT_EXPIRY_DATE);
                        long watchNextProgramId = watchNextPrograms.getLong(COLUMN_WATCH_NEXT_ID_INDEX);

                        ZonedDateTime expiryDateTime = DateTimeUtils.convertDateTimestampToDate(expiryDate);
                        return new WatchNextProgramCheckVO(
                                expiryDateTime,
                                watchNextProgramId
                        );
                    }
                }
            }
        }
        // Reached when the query returned no cursor or no row matched.
        return null;
    }

    /**
     * Holds the matched row's parsed expiry date and row id, so insertNewWatchNextProgram can
     * compare and delete after the cursor is closed.
     */
    private static class WatchNextProgramCheckVO {
        ZonedDateTime expiryDate;
        long watchNextProgramId;

        WatchNextProgramCheckVO(
                ZonedDateTime expiryDate,
                long watchNextProgramId) {
            this.expiryDate = expiryDate;
            this.watchNextProgramId = watchNextProgramId;
        }
    }
}
