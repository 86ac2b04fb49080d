/*
 * Wraps the static MediaControllerCompat.setMediaController call in an instance method that
 * callers can hold and replace.
 */
package com.drarito.tenft.itvhue.data.javascriptbridge.playback.wrapper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

/**
 * Wrapper class for setting the MediaControllerCompat on the activity.
 */
public class MediaControllerCompatWrapper {

  public void setMediaController(Context context, MediaControllerCompat mediaController) {
    // The context must be an Activity, or the cast throws ClassCastException.
    MediaControllerCompat.setMediaController((Activity) context, mediaController);
  }
}
