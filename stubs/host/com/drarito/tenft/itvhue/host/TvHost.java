/*
 * The stand-ins of the TV around the app, brought up together for the start and the tests: the
 * content services on localhost and the system TV provider.
 */
package com.drarito.tenft.itvhue.host;

import android.media.tv.TvContract;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.Closeable;
import java.io.IOException;

public final class TvHost implements Closeable {
    public final ContentServer server;
    public final TvProviderStandIn tvProvider;

    private TvHost(JSONObject data) throws IOException {
        server = ContentServer.start(data);
        tvProvider = Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY);
    }

    public static TvHost start(JSONObject data) throws IOException {
        return new TvHost(data);
    }

    @Override
    public void close() {
        server.close();
    }
}
