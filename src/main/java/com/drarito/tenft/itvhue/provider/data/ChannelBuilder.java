package com.drarito.tenft.itvhue.provider.data;

import static com.drarito.tenft.itvhue.provider.data.Constants.APP_LAUNCH_HOST;
import static com.drarito.tenft.itvhue.provider.data.Constants.SCHEME;
import static com.drarito.tenft.itvhue.provider.data.Constants.START_APP_ACTION_PATH;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.tvprovider.media.tv.TvContractCompat.Channels;

import com.drarito.tenft.itvhue.MainActivity;
import com.drarito.tenft.itvhue.provider.wrapper.TvContractCompatWrapper;

/**
 * Contains Channel Builder related implementations.
 */
public class ChannelBuilder {

    /**
     * Return the id of the app's channel with that name, or -1 if there is none.
     *
     * @param context
     * @param channelName
     * @return long
     */
    public long channelExists(Context context, String channelName) {
        try (Cursor channels = context.getContentResolver().query(Channels.CONTENT_URI,
                new String[]{Channels._ID, Channels.COLUMN_DISPLAY_NAME}, null, null, null)) {
            while (channels != null && channels.moveToNext()) {
                if (channelName.equals(channels.getString(1))) {
                    return channels.getLong(0);
                }
            }
        }
        return -1;
    }

    /**
     * Insert a preview channel with that name, opening the app from its link, and return its id.
     *
     * @param context
     * @param channelName
     * @param contractCompat
     * @return long
     */
    public long buildChannel(Context context, String channelName, TvContractCompatWrapper contractCompat) {
        ContentValues values = new ContentValues();
        values.put(Channels.COLUMN_TYPE, Channels.TYPE_PREVIEW);
        values.put(Channels.COLUMN_DISPLAY_NAME, channelName);
        values.put(Channels.COLUMN_INPUT_ID,
                contractCompat.buildInputId(new ComponentName(context, MainActivity.class)));
        values.put(Channels.COLUMN_APP_LINK_INTENT_URI,
                SCHEME + "://" + APP_LAUNCH_HOST + "/" + START_APP_ACTION_PATH);

        Uri channelUri = context.getContentResolver().insert(Channels.CONTENT_URI, values);
        return ContentUris.parseId(channelUri);
    }
}
