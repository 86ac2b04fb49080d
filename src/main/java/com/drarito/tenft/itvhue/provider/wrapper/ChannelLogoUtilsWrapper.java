/*
 * Stores a bitmap as a TV provider channel's logo by forwarding to the static ChannelLogoUtils
 * call and returning its success flag.
 */
package com.drarito.tenft.itvhue.provider.wrapper;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.tvprovider.media.tv.ChannelLogoUtils;

public class ChannelLogoUtilsWrapper {

    public boolean storeChannelLogo(Context context, long channelId, Bitmap bitmap) {
        return ChannelLogoUtils.storeChannelLogo(context, channelId, bitmap);
    }
}
