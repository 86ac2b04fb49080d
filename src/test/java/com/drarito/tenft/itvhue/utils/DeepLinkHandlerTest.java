/*
 * Checks the DeepLinkHandler singleton on sample links: which URIs count as deep links at all,
 * which kind a link is, and what it extracts or encodes.
 */
package com.drarito.tenft.itvhue.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    private final DeepLinkHandler handler = DeepLinkHandler.INSTANCE;

    @Test
    public void onlyNetworkLinksWithAListedHostAndPathAreDeepLinks() {
        assertTrue(handler.isValidDeeplink(Uri.parse("https://app.deeplink.example/watch/show/2a7610a0003")));
        assertTrue(handler.isValidDeeplink(Uri.parse("https://app.deeplink.example/shows/drama/categories/x")));
        // Host, scheme and path each matter. The same watch path on another host, a shows path
        // without a category, a bare host, a custom scheme and null are all rejected.
        assertFalse(handler.isValidDeeplink(Uri.parse("https://other.example/watch/show/2a7610a0003")));
        assertFalse(handler.isValidDeeplink(Uri.parse("https://app.deeplink.example/shows/2a7610a0003")));
        assertFalse(handler.isValidDeeplink(Uri.parse("https://app.deeplink.example")));
        assertFalse(handler.isValidDeeplink(Uri.parse("itvhomescreenchannels://app.deeplink.example/watch/x")));
        assertFalse(handler.isValidDeeplink(null));
    }

    @Test
    public void linkKindsAreToldApart() {
        Uri channelInCategory = Uri.parse("https://app.deeplink.example/categories/drama?channel=itv2");
        // One link can be of two kinds: a categories path with a channel query counts as both, and
        // the channel name is that query value.
        assertTrue(handler.isDeeplinkChannels(channelInCategory));
        assertTrue(handler.isDeeplinkCategories(channelInCategory));
        assertEquals("itv2", handler.extractChannelName(channelInCategory));

        assertTrue(handler.isDeeplinkUpSell(Uri.parse("https://app.deeplink.example/watch/x?intent=upsell")));
        assertFalse(handler.isDeeplinkUpSell(Uri.parse("https://app.deeplink.example/watch/x?intent=programme")));
        assertTrue(handler.isDeeplinkProgram(Uri.parse("https://app.deeplink.example/watch/x?intent=programme")));

        Uri watch = Uri.parse("https://app.deeplink.example/watch/show/2a7610a0003");
        // A plain watch link is none of the five kinds. Its ccid is the last path segment, and no
        // ccid is extracted when the host is not listed.
        assertFalse(handler.isDeeplinkChannels(watch) || handler.isDeeplinkCategories(watch)
                || handler.isDeeplinkCollections(watch) || handler.isDeeplinkUpSell(watch) || handler.isDeeplinkProgram(watch));
        assertEquals("2a7610a0003", handler.extractCcid(watch));
        assertEquals(null, handler.extractCcid(Uri.parse("https://other.example/watch/show/2a7610a0003")));
        // The encoding turns '/' into '_' and '#' into '.'.
        assertEquals("2_7610_0003.001", handler.encodeContentId("2/7610/0003#001"));
    }
}
