/*
 * Checks and builds Android TV deeplink URIs, and reads deeplink values from launch Intent extras,
 * keyed by DeeplinkKeys strings. isValidDeeplink chains scheme, host and path checks. The
 * collection, category and ccid extractors reuse it before returning the last path segment. Every
 * builder starts fresh from DEFAULT_URL, and the object holds no mutable state.
 */
package com.drarito.tenft.itvhue.utils

import air.ITVMobilePlayeu.BuildConfig
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

object DeepLinkHandler {

    private const val DEFAULT_URL = "https://app.deeplink.example/androidtv/"

    fun isValidDeeplink(uri: Uri?): Boolean {
        // A null uri, or one without a host, falls through to false. Otherwise the scheme must be
        // http or https before the host and path are checked.
        uri?.host?.let { host ->
            return URLUtil.isNetworkUrl(uri.toString()) &&
                    isValidHost(host) &&
                    isValidPath(uri)
        }
        return false
    }

    fun isValidHost(host: String): Boolean {
        // True only when the build-time DEEPLINK_HOST value contains this host.
        return BuildConfig.DEEPLINK_HOST.contains(host)
    }

    // Valid when any path segment is a known deeplink path and the uri has a last segment.
    fun isValidPath(uri: Uri): Boolean {
        // A uri with no path segments, such as a bare host, gives false because any over an empty
        // list is false.
        return uri.pathSegments.any { segment ->
            BuildConfig.DEEPLINK_PATH.contains(segment) && uri.lastPathSegment != null
        }
    }

    fun isDeeplinkProgram(uri: Uri?): Boolean {
        val intent = uri?.getQueryParameter(DeeplinkKeys.INTENT.value)
        // A null uri or a missing intent parameter yields null, which never equals "programme".
        return intent == DeeplinkKeys.PROGRAMME.value
    }

    fun isDeeplinkChannels(uri: Uri?): Boolean {
        // Only presence matters: "?channel=" yields an empty string, which is not null, so it
        // still counts.
        return uri?.getQueryParameter(DeeplinkKeys.CHANNEL.value) != null
    }

    fun isDeeplinkCategories(uri: Uri?): Boolean =
        uri != null && uri.pathSegments.contains(DeeplinkKeys.CATEGORIES.value)

    fun isDeeplinkCollections(uri: Uri?): Boolean =
        uri != null && uri.pathSegments.contains(DeeplinkKeys.COLLECTIONS.value)

    fun isDeeplinkUpSell(uri: Uri?): Boolean =
        uri != null && uri.pathSegments.contains(DeeplinkKeys.UPSELL.value) ||
                (uri != null && uri.getBooleanQueryParameter(DeeplinkKeys.INTENT.value, false) && uri.getQueryParameter(DeeplinkKeys.INTENT.value) == DeeplinkKeys.UPSELL.value)

    fun extractChannelName(uri: Uri?) = uri?.getQueryParameter(DeeplinkKeys.CHANNEL.value)

    fun extractCollectionId(uri: Uri?): String? =
        if (isValidDeeplink(uri)) {
            uri?.lastPathSegment
        } else {
            null
        }

    fun extractCategoryName(uri: Uri?): String? =
        if (isValidDeeplink(uri)) {
            uri?.lastPathSegment
        } else {
            null
        }

    fun extractProductionIdIntent(intent: Intent?): String? {
        return intent?.extras?.getString(DeeplinkKeys.PRODUCTION_ID.value)
    }

    fun extractProgrammeIdIntent(intent: Intent?): String? {
        return intent?.extras?.getString(DeeplinkKeys.PROGRAMME_ID.value)
    }

    fun extractChannelIntent(intent: Intent?): String? {
        return intent?.extras?.getString(DeeplinkKeys.CHANNEL.value)
    }

    fun extractReferrerIntent(intent: Intent?): String? {
        return intent?.extras?.getString(DeeplinkKeys.REFERRER.value)
    }

    fun extractCcid(uri: Uri?): String? =
        if (isValidDeeplink(uri)) {
            uri?.lastPathSegment
        } else {
            null
        }

    fun builderUriMultipleParameter(queryParameters: HashMap<String, String?>): Uri {
        val baseUri = Uri.parse(DEFAULT_URL).buildUpon()

        // Null or empty values are left out of the query.
        for ((key, value) in queryParameters) {
            // HashMap iteration order is not defined, so the query parameters may come out in any
            // order.
            if (!value.isNullOrEmpty()) {
                baseUri.appendQueryParameter(key, value)
            }
        }

        return baseUri.build()
    }

    fun builderUriProductionId(productionId: String?): Uri =
        Uri.parse(DEFAULT_URL)
            .buildUpon()
            .appendQueryParameter(DeeplinkKeys.PRODUCTION_ID.value, productionId)
            .build()


    fun builderUriCcid(ccid: String?): Uri =
        Uri.parse(DEFAULT_URL)
            .buildUpon()
            .appendQueryParameter(DeeplinkKeys.CCID.value, ccid)
            .build()

    /**
     * appendEncodedPath adds the name unencoded, so "news" gives DEFAULT_URL plus "channels/news",
     * and a "/" in the name adds further segments.
     */
    fun builderUriChannel(channelName: String?): Uri =
        Uri.parse(DEFAULT_URL)
            .buildUpon()
            .appendEncodedPath(DeeplinkKeys.CHANNELS.value)
            .appendEncodedPath(channelName)
            .build()

    fun builderUriCollections(collectionId: String?): Uri =
        Uri.parse(DEFAULT_URL)
            .buildUpon()
            .appendQueryParameter(DeeplinkKeys.INTENT.value, DeeplinkKeys.COLLECTIONS.value)
            .appendQueryParameter(DeeplinkKeys.COLLECTION_ID.value, collectionId)
            .build()

    fun builderUriCategory(categoryName: String?): Uri =
        Uri.parse(DEFAULT_URL)
            .buildUpon()
            .appendQueryParameter(DeeplinkKeys.INTENT.value, DeeplinkKeys.CATEGORIES.value)
            .appendQueryParameter(DeeplinkKeys.CATEGORY.value, categoryName)
            .build()

    /**
     * Gives DEFAULT_URL?intent=upsell, which isDeeplinkUpSell accepts through its intent branch.
     */
    fun builderUriUpSell(): Uri =
        Uri.parse(DEFAULT_URL)
            .buildUpon()
            .appendQueryParameter(DeeplinkKeys.INTENT.value, DeeplinkKeys.UPSELL.value)
            .build()

    // Replaces "/" with "_" and "#" with "." in the id.
    fun encodeContentId(productionId: String?) =
        productionId?.replace("/", "_")?.replace("#", ".")
}
