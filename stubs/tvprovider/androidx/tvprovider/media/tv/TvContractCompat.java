/*
 * Stand-in for androidx.tvprovider (not served by Maven Central): only the members this app calls,
 * handing on to the platform's android.media.tv.TvContract, which holds the same contract.
 */
package androidx.tvprovider.media.tv;

import android.content.ComponentName;
import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Hands each member on to the matching member of the platform's TvContract, so values and
 * behaviour are the platform's.
 */
public final class TvContractCompat {

    private TvContractCompat() {
    }

    public static String buildInputId(ComponentName name) {
        return TvContract.buildInputId(name);
    }

    public static Uri buildWatchNextProgramUri(long watchNextProgramId) {
        return TvContract.buildWatchNextProgramUri(watchNextProgramId);
    }

    /**
     * This stub calls the platform method directly, and that method exists only from API 26; the
     * library's compat method checks the SDK level and does nothing on older devices.
     */
    public static void requestChannelBrowsable(Context context, long channelId) {
        TvContract.requestChannelBrowsable(context, channelId);
    }

    public static final class Channels implements BaseColumns {
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;
        public static final String COLUMN_DISPLAY_NAME = TvContract.Channels.COLUMN_DISPLAY_NAME;
        public static final String COLUMN_INPUT_ID = TvContract.Channels.COLUMN_INPUT_ID;
        public static final String COLUMN_TYPE = TvContract.Channels.COLUMN_TYPE;
        public static final String COLUMN_APP_LINK_INTENT_URI = TvContract.Channels.COLUMN_APP_LINK_INTENT_URI;
        public static final String TYPE_PREVIEW = TvContract.Channels.TYPE_PREVIEW;

        private Channels() {
        }
    }

    public static final class PreviewPrograms implements BaseColumns {
        public static final Uri CONTENT_URI = TvContract.PreviewPrograms.CONTENT_URI;
        public static final int TYPE_TV_SERIES = TvContract.PreviewPrograms.TYPE_TV_SERIES;

        private PreviewPrograms() {
        }
    }

    public static final class WatchNextPrograms implements BaseColumns {
        public static final Uri CONTENT_URI = TvContract.WatchNextPrograms.CONTENT_URI;
        public static final String COLUMN_INTERNAL_PROVIDER_ID = TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID;
        public static final String COLUMN_BROWSABLE = TvContract.WatchNextPrograms.COLUMN_BROWSABLE;
        public static final String COLUMN_LAST_PLAYBACK_POSITION_MILLIS = TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS;
        public static final String COLUMN_DURATION_MILLIS = TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS;
        public static final String COLUMN_RELEASE_DATE = TvContract.WatchNextPrograms.COLUMN_RELEASE_DATE;
        public static final String COLUMN_CONTENT_ID = TvContract.WatchNextPrograms.COLUMN_CONTENT_ID;
        public static final int TYPE_CLIP = TvContract.WatchNextPrograms.TYPE_CLIP;
        public static final int WATCH_NEXT_TYPE_CONTINUE = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE;

        private WatchNextPrograms() {
        }
    }
}
