/*
 * Exercises WatchNextProgrammeProvider.addWatchNextProgramme against a TV provider registered for
 * the test. It checks when a played production inserts, updates, removes or replaces a watch-next
 * row. played() reports one production with a fixed 2820000 ms duration, and rows() reads back the
 * id, internal provider id and position. Comparing _id values lets a test tell an in-place update
 * (same _id) from a delete followed by an insert (a new, higher _id).
 */
package com.drarito.tenft.itvhue.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.media.tv.TvContract.WatchNextPrograms;

import com.drarito.tenft.itvhue.host.TvProviderStandIn;
import com.drarito.tenft.itvhue.model.WatchNextModel;
import com.drarito.tenft.itvhue.provider.data.WatchNextProgrammeBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchNextProgrammeProviderTest {
    /**
     * This is the expiry for productions that must count as still available; the expired case
     * passes an earlier one.
     */
    private static final String LATER = "2027-06-01T00:00:00Z";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The provider is registered before each test, and the expected _id values assume
        // numbering starts at 1 in every test.
        Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY);
    }

    /** A production as FetchProductionInfoJobIntentService hands it on, 47 minutes long. */
    private void played(String contentId, String programmeId, int position, String expiry) {
        WatchNextModel model = new WatchNextModel();
        model.setContentId(contentId);
        model.setProgrammeId(programmeId);
        model.setCurrentPosition(position);
        model.setDuration(2820000);
        model.setExpiryDate(expiry);
        model.setTitle("Title");
        model.setDescription("Description");
        model.setPosterUri("http://localhost:18089/images/x.jpg");
        WatchNextProgrammeProvider.addWatchNextProgramme(context, model, new WatchNextProgrammeBuilder());
    }

    /** Rows as "id internal_provider_id position". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(WatchNextPrograms.CONTENT_URI,
                new String[]{"_id", "internal_provider_id", "last_playback_position_millis"}, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getLong(0) + " " + cursor.getString(1) + " " + cursor.getInt(2));
            }
        }
        return rows;
    }

    @Test
    public void eligibleProgrammeIsUpdatedInPlace() {
        played("2/7610/0002#001", "2/7610", 100000, LATER);
        played("2/7610/0002#001", "2/7610", 200000, LATER);

        // Id 1 after two reports shows the row was updated, not removed and inserted again.
        assertEquals(List.of("1 2/7610/0002#001 200000"), rows());
    }

    @Test
    public void positionZeroInsertsNothingAndResetsAnExistingProgramme() {
        played("2/7610/0002#001", "2/7610", 0, LATER);
        assertEquals(List.of(), rows());

        played("2/7610/0002#001", "2/7610", 100000, LATER);
        played("2/7610/0002#001", "2/7610", 0, LATER);
        // The second zero report removes the row the 100000 report created, instead of storing
        // position 0.
        assertEquals(List.of(), rows());
    }

    @Test
    public void nearlyFinishedProgrammeLeavesTheRowAndExpiredOrHiddenIsReplaced() {
        // Watched on, then to under a minute from the end
        played("2/7610/0001#001", "2/7610", 100000, LATER);
        // Expired
        played("1/0694/1201#002", "1/0694", 100000, "2020-01-01T00:00:00Z");
        // Taken off the row by the viewer
        played("10/3321/0004#001", "10/3321", 100000, LATER);
        ContentValues hidden = new ContentValues();
        hidden.put(WatchNextPrograms.COLUMN_BROWSABLE, 0);
        // Row 3 is the third one inserted above. Clearing its browsable flag is how the viewer's
        // removal shows in the table.
        context.getContentResolver().update(TvContract.buildWatchNextProgramUri(3), hidden, null, null);

        played("2/7610/0001#001", "2/7610", 2800000, LATER);
        played("1/0694/1201#002", "1/0694", 200000, LATER);
        played("10/3321/0004#001", "10/3321", 300000, LATER);
        // Reported again once finished: it leaves the row for good
        played("2/7610/0001#001", "2/7610", 2800000, LATER);

        // Rows 1 to 3 are gone. 2800000 of 2820000 ms leaves 20 s, under a minute, so row 1 is
        // dropped, and its second report adds nothing (there is no id 6). The expired row 2 and
        // the hidden row 3 return as new rows 4 and 5, with the new positions.
        assertEquals(List.of("4 1/0694/1201#002 200000", "5 10/3321/0004#001 300000"), rows());
    }

    @Test
    public void laterExpiryForTheSameProgrammeReplacesTheCard() {
        played("10/3321/0004#001", "10/3321", 100000, "2027-05-29T17:00:00Z");
        played("10/3321/0004#002", "10/3321", 100000, "2027-08-29T17:00:00Z");
        played("10/3321/0004#003", "10/3321", 100000, "2027-01-01T00:00:00Z");

        // There is one card per programme. #002's later expiry replaced #001's row (id 2), and
        // #003's earlier expiry inserted nothing, or id 3 would show.
        assertEquals(List.of("2 10/3321/0004#002 100000"), rows());
    }
}
