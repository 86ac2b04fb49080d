package com.drarito.tenft.itvhue;

import android.webkit.WebViewClient;

/**
 * The web view's client: pages, the web app's own links among them, load inside the web view.
 */
class CustomWebViewClient extends WebViewClient {
}
