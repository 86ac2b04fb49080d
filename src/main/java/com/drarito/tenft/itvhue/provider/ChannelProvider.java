package com.drarito.tenft.itvhue.provider;

import air.ITVMobilePlayeu.R;

import android.content.Context;

import androidx.tvprovider.media.tv.TvContractCompat;

import com.drarito.tenft.itvhue.provider.data.ChannelBuilder;
import com.drarito.tenft.itvhue.provider.wrapper.BitmapFactoryWrapper;
import com.drarito.tenft.itvhue.provider.wrapper.ChannelLogoUtilsWrapper;
import com.drarito.tenft.itvhue.provider.wrapper.TvContractCompatWrapper;

/**
 * Contains Channel related provider implementations.
 */
public class ChannelProvider {
    /**
     * Return channel id from create channel task. If channel exists, return the existing channel.
     * Otherwise, call the create channel task and return new channel id.
     * Add media channel and set it visible on home screen.
     *
     * @param context
     * @param channelBuilder
     * @param channelLogoUtils
     * @param bitmapFactory
     * @param contractCompat
     * @return long
     */
    public static long addChannel(
            Context context,
            ChannelBuilder channelBuilder,
            ChannelLogoUtilsWrapper channelLogoUtils,
            BitmapFactoryWrapper bitmapFactory,
            TvContractCompatWrapper contractCompat) {

        long channelId = channelBuilder.channelExists(context, context.getString(R.string.channel_row_featured));
        if (channelId == -1) {
            // channel doesn't exist
            channelId = channelBuilder.buildChannel(
                    context,
                    context.getString(R.string.channel_row_featured),
                    contractCompat);
            channelLogoUtils.storeChannelLogo(
                    context,
                    channelId,
                    bitmapFactory.decodeResource(context, R.drawable.channel_row_logo));
        }
        TvContractCompat.requestChannelBrowsable(context, channelId);
        return channelId;
    }

    /**
     * Remove the channel if exists.
     *
     * @param context
     * @param channelBuilder
     */
    public static void removeChannel(Context context, ChannelBuilder channelBuilder) {
        long channelId = channelBuilder.channelExists(context, context.getString(R.string.channel_row_featured));
        if (channelId != -1) {
            // channel exists
            context.getContentResolver()
                    .delete(TvContractCompat.Channels.CONTENT_URI, null, null);
        }
    }
}
