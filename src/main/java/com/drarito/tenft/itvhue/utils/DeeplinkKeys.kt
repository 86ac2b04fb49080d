/*
 * Maps each deeplink key to the literal string used in URI query parameters, path segments and
 * Intent extras.
 */
package com.drarito.tenft.itvhue.utils

enum class DeeplinkKeys(val value: String) {
    PROGRAMME("programme"),
    /**
     * Its value picks the deeplink kind, for example intent=upsell.
     */
    INTENT("intent"),
    CHANNEL("channel"),
    CHANNELS("channels"),
    CATEGORIES("categories"),
    CATEGORY("category"),
    COLLECTIONS("collections"),
    UPSELL("upsell"),
    COLLECTION_ID("collectionId"),
    REFERRER_MOST_POPULAR("mostpopular"),
    REFERRER_WATCH_NEXT("watchnext"),
    REFERRER("referrer"),
    PRODUCTION_ID("productionId"),
    PROGRAMME_ID("programmeId"),
    SIMULCAST("simulcast"),
    CCID("ccid"),
    WATCH("watch")
}
