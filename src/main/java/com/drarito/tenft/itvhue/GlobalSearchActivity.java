/*
 * Handles actions from the system's global search. When the intent action matches one of two
 * configured actions, the last path segment of the intent data is looked up as a row id in the
 * video content provider through a loader. Once the row loads, its content id is encoded and
 * stored in the intent as a programme or production extra, along with the universal-search
 * referrer; loadApp then builds the launch URL from those extras. If the action does not match or
 * no row comes back, loadApp is never called.
 */
package com.drarito.tenft.itvhue;

import air.ITVMobilePlayeu.R;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.drarito.tenft.itvhue.data.VideoContract;
import com.drarito.tenft.itvhue.model.VideoCursorMapper;
import com.drarito.tenft.itvhue.utils.StringUtils;

import java.util.Objects;

/**
 * Handles global search intents by looking up the selected video and opening it in the web app.
 */
public class GlobalSearchActivity extends BaseLaunchAppActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private final VideoCursorMapper mVideoCursorMapper = new VideoCursorMapper();
    /**
     * Loader id; the post-increment means the first loader gets id 0.
     */
    private int mGlobalSearchVideoId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hasGlobalSearchIntent()) {
            // Throws if a matching action arrives without data.
            String dataString = Objects.requireNonNull(getIntent().getData()).getLastPathSegment();
            Bundle args = new Bundle();
            args.putString("_id", dataString);

            getLoaderManager().initLoader(mGlobalSearchVideoId++, args, this);
        }
    }

    private boolean hasGlobalSearchIntent() {
        return intentActionIsProgramme() || intentActionIsEpisode();
    }

    private boolean intentActionIsProgramme() {
        // Comparison ignores case; a null action never matches.
        return getString(R.string.global_search_programme).equalsIgnoreCase(getIntentAction());
    }

    private boolean intentActionIsEpisode() {
        return getString(R.string.global_search_episode).equalsIgnoreCase(getIntentAction());
    }

    private String getIntentAction() {
        return getIntent().getAction();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String uuid = args.getString("_id");
        return new CursorLoader(this, VideoContract.VideoEntry.CONTENT_URI,
                null, "_id = ?",
                new String[]{uuid}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only the first matching row is used.
        if (cursor != null && cursor.moveToNext()) {
            String contentId = (String) mVideoCursorMapper.convert(cursor);
            String itvEncodedProductionId = StringUtils.itvEncodeContentId(contentId);
            Bundle extras = new Bundle();

            // A programme action sets programmeId; the episode action (the only other way to get
            // here) sets productionId.
            if (intentActionIsProgramme()) {
                extras.putString(PROGRAMMEID_ID_TYPE, itvEncodedProductionId);
            } else {
                extras.putString(PRODUCTIONID_ID_TYPE, itvEncodedProductionId);
            }

            extras.putString(REFERRER_ID, REFERRER_UNIVERSAL_SEARCH);
            // The extras are merged into the current intent because getUrl reads
            // getIntent().getExtras().
            getIntent().putExtras(extras);

            loadApp();
        }
    }

    /**
     * The cursor is not kept, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
