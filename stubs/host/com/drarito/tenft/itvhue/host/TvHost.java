/*
 * The stand-ins of the TV around the app, brought up together for the start and the tests: the
 * content services on localhost, the system TV provider, and the system's TV input service, which
 * here only answers an app's request to show its channel (the home screen shows it).
 */
package com.drarito.tenft.itvhue.host;

import android.content.ContentUris;
import android.content.Context;
import android.media.tv.ITvInputManager;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Binder;

import androidx.core.app.JobIntentService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TvHost implements Closeable {
    public final ContentServer server;
    public final TvProviderStandIn tvProvider;

    private TvHost(JSONObject data) throws IOException {
        server = ContentServer.start(data);
        tvProvider = Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY);
        Binder binder = new Binder();
        ITvInputManager tvInputService = (ITvInputManager) Proxy.newProxyInstance(
                ITvInputManager.class.getClassLoader(), new Class<?>[]{ITvInputManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("requestChannelBrowsable")) {
                        tvProvider.makeBrowsable(ContentUris.parseId((Uri) args[0]));
                    } else if (method.getName().equals("asBinder")) {
                        return binder;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == List.class) {
                        return new ArrayList<>();
                    }
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager.class, tvInputService);
        forgetWorkQueues();
    }

    /** A new app process: JobIntentService keeps its queues, bound to the last process's system, statically. */
    private static void forgetWorkQueues() {
        try {
            Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            queues.setAccessible(true);
            ((Map<?, ?>) queues.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static TvHost start(JSONObject data) throws IOException {
        return new TvHost(data);
    }

    @Override
    public void close() {
        server.close();
    }
}
