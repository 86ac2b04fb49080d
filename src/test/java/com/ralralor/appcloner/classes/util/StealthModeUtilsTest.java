/*
 * Sets up StealthModeUtils on a dialog in the way a caller does, then checks both of its sides.
 * The dialog shows a stopped-app message whose click kills the process. A hidden unlock, either
 * two long presses close together or an accepted fingerprint, runs the given runnable. The runs
 * counter records those runs, and Robolectric shadows supply the fingerprint results, process
 * kills and passing time.
 */
package com.ralralor.appcloner.classes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StealthModeUtilsTest {
    private Activity activity;
    private FrameLayout frameLayout;
    private AlertDialog dialog;
    /**
     * This counts how often the runnable passed to setStealthModeListener has run.
     */
    private final AtomicInteger runs = new AtomicInteger();

    /** The caller's steps, as in the README. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fingerprint support is switched on before the listener is attached, the state the
        // fingerprint tests below expect the listener to find.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints().setIsHardwareDetected(true);

        frameLayout = StealthModeUtils.getFrameLayout(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(frameLayout.getContext());
        StealthModeUtils.initDialog(builder, frameLayout);
        dialog = builder.setView(frameLayout).setCancelable(false).create();
        StealthModeUtils.setStealthModeListener(dialog, true, runs::incrementAndGet);
        dialog.show();
        // Work posted while the dialog was showing runs here, before any test body starts.
        ShadowLooper.idleMainLooper();
    }

    private ShadowFingerprintManager fingerprints() {
        return Shadow.extract(activity.getSystemService(FingerprintManager.class));
    }

    private void longPress() {
        long now = SystemClock.uptimeMillis();
        // Events go through the window callback into the dialog's views. The looper advances by
        // the long-press timeout plus 100 ms so the long press fires before the lift, and the up
        // event keeps the down time so that both form one gesture.
        dialog.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        long later = SystemClock.uptimeMillis();
        dialog.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void dialogSaysTheAppHasStoppedAndItsButtonEndsTheProcesses() {
        // The message is the layout's first child and is the view clicked below.
        TextView message = (TextView) frameLayout.getChildAt(0);
        String title = shadowOf(dialog).getTitle().toString();
        assertTrue(title, title.contains("TV Player"));
        assertTrue(title, title.contains("stopp"));
        assertFalse(message.getText().toString().isEmpty());

        message.performClick();

        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void twoLongPressesWithinThreeSecondsRunTheRunnable() {
        longPress();
        assertEquals(0, runs.get());
        // A 1500 ms pause between the presses keeps the second one inside the three-second window
        // the test name sets.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        longPress();
        assertEquals(1, runs.get());
    }

    @Test
    public void longPressesTooFarApartDoNot() {
        longPress();
        // 3100 ms alone is more than three seconds, so the first press has lapsed by the time of
        // the second.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        longPress();
        assertEquals(0, runs.get());
    }

    @Test
    public void acceptedFingerprintRunsTheRunnable() {
        // authenticationSucceeds needs a pending authentication, so this also shows the listener
        // started listening during setUp.
        fingerprints().authenticationSucceeds();
        ShadowLooper.idleMainLooper();

        assertEquals(1, runs.get());
    }

    @Test
    public void dismissedDialogStopsListeningForFingerprints() {
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        // Robolectric's fingerprint shadow throws IllegalStateException when no authentication is
        // pending, so the dismissal must have cancelled it, and the run count stays 0.
        assertThrows(IllegalStateException.class, fingerprints()::authenticationSucceeds);
        assertEquals(0, runs.get());
    }
}
