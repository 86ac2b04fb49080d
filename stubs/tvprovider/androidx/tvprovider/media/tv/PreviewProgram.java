/*
 * Stand-in for androidx.tvprovider (not served by Maven Central): a program of a preview channel,
 * built as the columns of TvContract.PreviewPrograms.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.media.tv.TvContract;

public final class PreviewProgram extends BaseProgram {

    PreviewProgram(ContentValues values) {
        super(values);
    }

    public static final class Builder extends BaseProgram.Builder<Builder> {
        public Builder() {
            super(new ContentValues());
        }

        public Builder setChannelId(long channelId) {
            mValues.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(mValues);
        }
    }
}
