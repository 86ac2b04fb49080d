/*
 * Turns a list of preview programme models into rows of the TV provider's preview programmes table
 * for a given channel, inserting one row per model. Each row carries a deep link that opens
 * playback of the programme by its encoded production id.
 */
package com.drarito.tenft.itvhue.provider.data;

import static com.drarito.tenft.itvhue.provider.data.Constants.APP_LAUNCH_HOST;
import static com.drarito.tenft.itvhue.provider.data.Constants.PLAY_VIDEO_ACTION_PATH;
import static com.drarito.tenft.itvhue.provider.data.Constants.SCHEME;

import air.ITVMobilePlayeu.R;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat.PreviewPrograms;

import com.drarito.tenft.itvhue.model.programmes.PreviewProgramme;
import com.drarito.tenft.itvhue.utils.DateTimeUtils;
import com.drarito.tenft.itvhue.utils.StringUtils;

import java.util.List;

/**
 * Contains Preview Programme Builder related implementations.
 */
public class PreviewProgrammeBuilder {
    private static final String TAG = "PreviewProgrammeBuilder";

    public void insertPreviewProgrammes(
                            Context context,
                            List<PreviewProgramme> previewProgrammes,
                            long channelId) {
        // A null list inserts nothing, and an empty one loops zero times.
        if (previewProgrammes != null) {
            for (int i = 0; i < previewProgrammes.size(); i++) {
                PreviewProgramme model = previewProgrammes.get(i);

                // The image URL is resized using width and quality strings from the app resources
                // before it becomes the poster art.
                String previewPosterArtLandscape = StringUtils.formatImageUrl(model.getImageUrl(),
                        context.getString(R.string.search_card_background_image_width),
                        context.getString(R.string.search_card_background_image_quality));

                // The ISO 8601 duration string becomes milliseconds and is narrowed to int below,
                // because setDurationMillis takes an int.
                long duration = DateTimeUtils.convertIso8601ToMilliseconds(
                        model.getDurationIso8601());

                String encodedContentId = StringUtils.itvEncodeContentId(model.getProductionId());

                PreviewProgram previewProgram = new PreviewProgram.Builder()
                        .setChannelId(channelId)
                        .setTitle(model.getTitle())
                        .setDescription(model.getDescription())
                        .setPosterArtUri(Uri.parse(previewPosterArtLandscape))
                        .setIntentUri(Uri.parse(SCHEME + "://" + APP_LAUNCH_HOST
                                + "/" + PLAY_VIDEO_ACTION_PATH
                                + "?productionId=" + encodedContentId))
                        .setInternalProviderId(encodedContentId)
                        .setContentId(encodedContentId)
                        .setType(PreviewPrograms.TYPE_TV_SERIES)
                        .setDurationMillis((int) duration)
                        .build();

                Uri programUri = context.getContentResolver()
                        .insert(PreviewPrograms.CONTENT_URI, previewProgram.toContentValues());

                // A failed insert is only logged at debug level, and the loop carries on with the
                // next model.
                if (programUri == null || programUri.equals(Uri.EMPTY)) {
                    Log.d(TAG, "Insert program failed");
                }
            }
        }
    }
}
