/*
 * Stand-in for androidx.tvprovider (not served by Maven Central): a program of the Watch Next row,
 * built as the columns of TvContract.WatchNextPrograms, or read back from a cursor of them.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;

public final class WatchNextProgram extends BaseProgram {

    WatchNextProgram(ContentValues values) {
        super(values);
    }

    /** The program of the cursor's current row, with the columns that the cursor holds. */
    public static WatchNextProgram fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new WatchNextProgram(values);
    }

    public static final class Builder extends BaseProgram.Builder<Builder> {
        public Builder() {
            super(new ContentValues());
        }

        public Builder(WatchNextProgram program) {
            super(program.mValues);
        }

        public Builder setWatchNextType(int watchNextType) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType);
            return this;
        }

        public Builder setLastEngagementTimeUtcMillis(long time) {
            mValues.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, time);
            return this;
        }

        public WatchNextProgram build() {
            return new WatchNextProgram(mValues);
        }
    }
}
