/*
 * Defines the content authority, the URIs, the table name and the column names that the provider,
 * the database helper and the row builder all share. Several column names are the SearchManager
 * suggestion column names, such as suggest_text_1, so most entries in the provider's projection
 * map are one-to-one.
 */
package com.drarito.tenft.itvhue.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public final class VideoContract {

    /**
     * The provider's UriMatcher and the base URI are built from this value, so both change
     * together.
     */
    public static final String CONTENT_AUTHORITY = "com.drarito.tenft.itvhue";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_VIDEO = "video";

    public static final class VideoEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VIDEO).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + ".video";
        public static final String TABLE_NAME = "video";

        public static final String COLUMN_CATEGORY = "category";
        public static final String COLUMN_CONTENT_ID = "content_id";
        public static final String COLUMN_TITLE = "suggest_text_1";
        public static final String COLUMN_DESC = "suggest_text_2";
        public static final String COLUMN_CARD_IMG = "suggest_result_card_image";
        public static final String COLUMN_PRODUCTION_YEAR = "suggest_production_year";
        public static final String COLUMN_BG_IMAGE_URL = "bg_image_url";
        public static final String COLUMN_DURATION = "suggest_duration";
        public static final String COLUMN_CONTENT_TYPE = "suggest_content_type";

        public static final String COLUMN_ACTION = "suggest_intent_action";

        /**
         * buildVideoUri(7) gives .../video/7. The provider's matcher classes that URI as
         * VIDEO_WITH_CATEGORY, not VIDEO.
         */
        public static Uri buildVideoUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

}
