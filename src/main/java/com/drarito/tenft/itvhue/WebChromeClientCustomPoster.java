package com.drarito.tenft.itvhue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebChromeClient;

class WebChromeClientCustomPoster extends WebChromeClient {

    /**
     * @return a small plain black bitmap used as the default video poster
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap defaultVideo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        defaultVideo.eraseColor(Color.BLACK);
        return defaultVideo;
    }
}
