/*
 * Stand-in for androidx.tvprovider (not served by Maven Central): the column values that
 * PreviewProgram and WatchNextProgram share, kept as ContentValues under TvContract's names.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Keeps a program's columns in a ContentValues, copied on construction, that the generic Builder
 * fills through chained setters returning the subclass type; toContentValues hands back a further
 * copy without the row id.
 */
abstract class BaseProgram {
    final ContentValues mValues;

    BaseProgram(ContentValues values) {
        mValues = new ContentValues(values);
    }

    /** The values to insert or update with; the row id is the provider's and is left out. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues(mValues);
        values.remove(BaseColumns._ID);
        return values;
    }

    @SuppressWarnings("unchecked")
    abstract static class Builder<T extends Builder<T>> {
        final ContentValues mValues;

        Builder(ContentValues values) {
            mValues = new ContentValues(values);
        }

        public T setTitle(String title) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_TITLE, title);
            return (T) this;
        }

        public T setDescription(String description) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return (T) this;
        }

        public T setLongDescription(String description) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_LONG_DESCRIPTION, description);
            return (T) this;
        }

        public T setPosterArtUri(Uri uri) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, uri == null ? null : uri.toString());
            return (T) this;
        }

        public T setIntentUri(Uri uri) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, uri == null ? null : uri.toString());
            return (T) this;
        }

        public T setInternalProviderId(String id) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, id);
            return (T) this;
        }

        public T setContentId(String id) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID, id);
            return (T) this;
        }

        public T setType(int type) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_TYPE, type);
            return (T) this;
        }

        public T setDurationMillis(int duration) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, duration);
            return (T) this;
        }

        public T setLastPlaybackPositionMillis(int position) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, position);
            return (T) this;
        }

        public T setReleaseDate(String releaseDate) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_RELEASE_DATE, releaseDate);
            return (T) this;
        }
    }
}
