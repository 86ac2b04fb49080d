/*
 * Forwards every Window.Callback method to the wrapped callback, with the same arguments and the
 * same return value. A subclass overrides only the calls it wants to watch and calls super to keep
 * the forward. Apart from the wrapped callback it holds no state, so wrapping changes nothing
 * about how the window behaves. Every method dereferences the wrapped callback without a check, so
 * it has to be non-null.
 */
package com.ralralor.appcloner.classes.util;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * A Window.Callback that passes every call on to the callback it wraps, so that a subclass can
 * watch one kind of event and leave the window's behaviour as it was.
 */
public class WindowCallbackDelegate implements Window.Callback {
    /**
     * Set once at construction. With null, construction still succeeds, and the first event then
     * fails.
     */
    private final Window.Callback mDelegate;

    public WindowCallbackDelegate(Window.Callback delegate) {
        mDelegate = delegate;
    }

    /**
     * Passing the result back keeps consumption as it was: true stops the key from going further.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mDelegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return mDelegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch, trackball and generic motion each have their own forward, so watching one kind of
        // event means overriding just that method.
        return mDelegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return mDelegate.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return mDelegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mDelegate.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * The wrapped callback may return null, which leaves the window to build its default panel
     * view.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        return mDelegate.onCreatePanelView(featureId);
    }

    /**
     * Menu creation, preparation and selection all report back through the boolean results the
     * wrapped callback gives, so menus behave unchanged.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return mDelegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return mDelegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mDelegate.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return mDelegate.onMenuItemSelected(featureId, item);
    }

    /**
     * The void callbacks forward for their side effects only; a subclass that drops the super call
     * cuts the wrapped callback off from that event.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        mDelegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        mDelegate.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mDelegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        mDelegate.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        mDelegate.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        mDelegate.onPanelClosed(featureId, menu);
    }

    /**
     * The two onSearchRequested overloads forward separately, so overriding one leaves the other
     * untouched.
     */
    @Override
    public boolean onSearchRequested() {
        return mDelegate.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return mDelegate.onSearchRequested(searchEvent);
    }

    /**
     * The same holds for the two action-mode overloads. Whichever ActionMode the wrapped callback
     * returns, including null, goes back to the window.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return mDelegate.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return mDelegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        mDelegate.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        mDelegate.onActionModeFinished(mode);
    }

    /**
     * The same list is passed on, so shortcuts the wrapped callback adds still reach the caller.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        mDelegate.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        mDelegate.onPointerCaptureChanged(hasCapture);
    }
}
