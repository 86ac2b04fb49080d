package com.drarito.tenft.itvhue.provider;

import android.content.Context;

import androidx.tvprovider.media.tv.TvContractCompat;

import com.drarito.tenft.itvhue.model.programmes.Programmes;
import com.drarito.tenft.itvhue.provider.data.PreviewProgrammeBuilder;

/**
 * Contains Preview Programme related provider implementations.
 */
public class PreviewProgrammeProvider {
    /**
     * Add programmes to the content provider.
     *
     * @param context
     * @param programmes
     * @param channelId
     */
    public static void addPreviewProgrammes(
            Context context,
            Programmes programmes,
            long channelId,
            PreviewProgrammeBuilder previewProgrammeBuilder) {
        // Clears the programmes before adding again.
        context.getContentResolver()
                .delete(TvContractCompat.PreviewPrograms.CONTENT_URI, null, null);

        previewProgrammeBuilder.insertPreviewProgrammes(context,
                programmes.getPromotions(),
                channelId);
        previewProgrammeBuilder.insertPreviewProgrammes(context,
                programmes.getProgrammes(),
                channelId);
    }
}
