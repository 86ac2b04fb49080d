/*
 * Builds a dialog that copies the platform's "app has stopped" dialog and adds a hidden trigger:
 * two long presses within three seconds or, when enabled on API 23 and above, an accepted
 * fingerprint runs a supplied Runnable. getFrameLayout makes a themed, padded container.
 * initDialog fills it with the system's own crash-dialog strings and styles, looked up by name,
 * with an English fallback; its button or row ends the app's processes. setStealthModeListener
 * hooks the dialog window when the dialog is shown, and a shared CancellationSignal ties
 * fingerprint listening to that window.
 */
package com.ralralor.appcloner.classes.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralralor.appcloner.classes.DefaultProvider;
import com.ralralor.appcloner.classes.Utils;

public class StealthModeUtils {
    private static final String TAG = StealthModeUtils.class.getSimpleName();
    /**
     * Main-thread handler used to restart fingerprint listening after an error.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void setStealthModeListener(final AlertDialog alertDialog, boolean stealthModeUseFingerprint,
                                              final Runnable runnable) {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Two long presses within three seconds trigger the runnable
                Runnable longPressRunnable = new Runnable() {
                    // Counter and handler belong to this one dialog showing; clearing the handler
                    // cancels any pending reset.
                    private final Handler mHandler = new Handler(Looper.getMainLooper());
                    private int mCount;

                    @Override
                    public void run() {
                        // Trace: the first long press sets mCount to 1 and schedules a reset after
                        // 3000 ms. A second press within that time cancels the reset, reaches 2
                        // and runs the callback. The count is not reset after firing, so later
                        // long presses also trigger it.
                        mHandler.removeCallbacksAndMessages(null);
                        mCount++;
                        if (mCount >= 2) {
                            runnable.run();
                        } else {
                            mHandler.postDelayed(() -> mCount = 0, 3000);
                        }
                    }
                };

                try {
                    Window window = alertDialog.getWindow();
                    // The original callback is kept so WindowCallbackDelegate can forward every
                    // event to it.
                    Window.Callback callback = window.getCallback();
                    Context context = alertDialog.getContext();
                    // Ends fingerprint listening once the dialog's window goes
                    CancellationSignal cancellationSignal = new CancellationSignal();
                    GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            try {
                                longPressRunnable.run();
                            } catch (Exception exception) {
                                Log.w(TAG, exception);
                            }
                        }
                    };

                    window.setCallback(new WindowCallbackDelegate(callback) {
                        final GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);

                        @Override
                        public boolean dispatchTouchEvent(MotionEvent event) {
                            // The detector only watches touches; each event still reaches the
                            // original callback.
                            mGestureDetector.onTouchEvent(event);
                            return super.dispatchTouchEvent(event);
                        }

                        @Override
                        public void onDetachedFromWindow() {
                            // Cancels fingerprint authentication when the dialog window detaches.
                            cancellationSignal.cancel();
                            super.onDetachedFromWindow();
                        }
                    });

                    if (stealthModeUseFingerprint) {
                        // FingerprintManager exists only from API 23 (M), so older devices get
                        // only the long-press trigger.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            listenFingerprints(context, runnable, cancellationSignal);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
        });
    }

    private static void listenFingerprints(Context context, final Runnable runnable,
                                           final CancellationSignal cancellationSignal) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // No fingerprint service means no listening.
        if (fingerprintManager == null) {
            return;
        }
        if (fingerprintManager.isHardwareDetected()) {
            FingerprintManager.AuthenticationCallback authenticationCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    Log.i(TAG, "onAuthenticationSucceeded; ");
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    Log.i(TAG, "onAuthenticationFailed; ");
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    Log.i(TAG, "onAuthenticationError; errorCode: " + errorCode + ", errString: " + errString);
                    // Restart listening after an error, unless the dialog has gone
                    sHandler.postDelayed(() -> {
                        listenFingerprints(context, runnable, cancellationSignal);
                    }, 1000L);
                }
            };

            // Authenticates with no crypto object and flags 0, tied to the shared cancellation
            // signal.
            fingerprintManager.authenticate(null, cancellationSignal, 0, authenticationCallback, null);
        }
    }

    public static FrameLayout getFrameLayout(Context context) {
        // API 21 and above get the light device theme; the padding is 24 dp on every side except
        // the bottom, which is 0 on API 21 and above.
        boolean isSdk21Above = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        Context themedContext;
        if (isSdk21Above) {
            themedContext = new ContextThemeWrapper(context,
                    android.R.style.Theme_DeviceDefault_Light);
        } else {
            themedContext = new ContextThemeWrapper(context,
                    android.R.style.Theme_DeviceDefault);
        }
        int dp = Utils.dp2px(themedContext, 24);
        FrameLayout frameLayout = new FrameLayout(themedContext);
        frameLayout.setPadding(dp, dp, dp, isSdk21Above ? 0 : dp);
        return frameLayout;
    }

    public static void initDialog(AlertDialog.Builder builder, FrameLayout frameLayout) {
        Context context = frameLayout.getContext();
        // These defaults stay if the system resource lookups below fail.
        String positiveLabel = context.getString(android.R.string.ok);

        TextView textView = new TextView(context);
        String message = "Unfortunately, " + Utils.getAppName(context) + " has stopped.";

        try {
            // getIdentifier returns 0 when a name is absent, and getString(0) throws. The outer
            // catch then keeps whatever values were set so far; for example, a localised message
            // with the default OK label.
            @SuppressLint("InternalInsetResource") int stoppedMessageResId =
                    context.getResources().getIdentifier("aerr_application", "string", "android");
            message = context.getString(stoppedMessageResId, Utils.getAppName(context));
            @SuppressLint("InternalInsetResource") int closeLabelResId =
                    context.getResources().getIdentifier("aerr_close", "string", "android");
            positiveLabel = context.getString(closeLabelResId);

            // On API 24 and above, the layout changes: the stopped message becomes the title, the
            // text view becomes a tappable row with a refresh icon and the restart text, and the
            // button label is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    @SuppressLint("InternalInsetResource") int styleResId =
                            context.getResources().getIdentifier("aerr_list_item", "style", "android");
                    textView = new TextView(new ContextThemeWrapper(context, styleResId));
                } catch (Exception e) {
                    Log.w(TAG, e);
                }

                builder.setTitle(message);
                @SuppressLint("InternalInsetResource") int restartMessageResId =
                        context.getResources().getIdentifier("aerr_restart", "string", "android");
                message = context.getString(restartMessageResId);
                positiveLabel = null;

                @SuppressLint("InternalInsetResource") int drawableResId =
                        context.getResources().getIdentifier("ic_refresh", "drawable", "android");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResId, 0, 0, 0);
                textView.setCompoundDrawablePadding(Utils.dp2px(context, 32));
                textView.setPadding(0, 0, 0, Utils.dp2px(context, 20));

                // Tapping the row asks DefaultProvider to run killAppProcesses in util.Utils; any
                // failure falls back to System.exit(0).
                textView.setOnClickListener(v -> {
                    try {
                        DefaultProvider.invokeSecondaryStatic("util.Utils",
                                "killAppProcesses", context);
                    } catch (Throwable t) {
                        Log.w(TAG, t);
                        System.exit(0);
                    }
                });
                textView.setBackground(null);
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
        }

        // The positive button does the same thing as the row on newer APIs, with the same exit
        // fallback.
        builder.setPositiveButton(positiveLabel, (dialog, which) -> {
            try {
                DefaultProvider.invokeSecondaryStatic("util.Utils",
                        "killAppProcesses", context);
            } catch (Throwable t) {
                Log.w(TAG, t);
                System.exit(0);
            }
        });

        textView.setText(message);
        // API 21 and above use a fixed 16sp black text; older versions use the platform's medium
        // text appearance.
        boolean isSdk21Above = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (isSdk21Above) {
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
        } else {
            //noinspection deprecation
            textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        // The text view is the only child this method adds to the frame layout.
        frameLayout.addView(textView);
    }
}
