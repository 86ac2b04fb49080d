/*
 * Part of the stand-in for the TV's system: the media session service. It keeps what the app's
 * session publishes (whether it is active, its metadata) and, as the system does for a remote's media keys and for other
 * controllers, delivers transport controls to the session's callback.
 */
package com.drarito.tenft.itvhue.host;

import android.media.MediaMetadata;
import android.media.session.MediaSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaSession;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Implements(MediaSession.class)
public class HostMediaSession extends ShadowMediaSession {
    private static MediaSession session;
    private static MediaMetadata metadata;
    private static boolean active;

    @RealObject
    private MediaSession realSession;

    @Implementation
    protected void setActive(boolean isActive) {
        session = realSession;
        active = isActive;
    }

    public static boolean active() {
        return active;
    }

    @Implementation
    protected void setMetadata(MediaMetadata newMetadata) {
        session = realSession;
        metadata = newMetadata;
    }

    public static MediaMetadata metadata() {
        return metadata;
    }

    public static void seekTo(long position) throws Exception {
        call("onSeekTo", position);
    }

    public static void skipToNext() throws Exception {
        call("onNext");
    }

    public static void skipToPrevious() throws Exception {
        call("onPrevious");
    }

    /** Calls the session's binder for the system's calls, as the system does, from the system's uid. */
    private static void call(String name, Object... extra) throws ReflectiveOperationException {
        Field field = MediaSession.class.getDeclaredField("mCbStub");
        field.setAccessible(true);
        Object stub = field.get(session);
        Class<?>[] types = extra.length == 0
                ? new Class<?>[]{String.class, int.class, int.class}
                : new Class<?>[]{String.class, int.class, int.class, long.class};
        Object[] args = extra.length == 0 ? new Object[]{"android", 0, 1000} : new Object[]{"android", 0, 1000, extra[0]};
        Method method = stub.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(stub, args);
    }

    @Resetter
    public static void reset() {
        ShadowMediaSession.reset();
        session = null;
        metadata = null;
        active = false;
    }
}
