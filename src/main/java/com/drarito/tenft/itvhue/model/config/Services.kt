/*
 * Ten named service entries decoded from JSON by Gson, each an optional string bound to its key
 * through @SerializedName.
 */
package com.drarito.tenft.itvhue.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an object lacking any key still decodes, and readers must
 * handle null per entry.
 */
@SuppressWarnings("LongParameterList")
data class Services (
    @SerializedName("promoted")
    val promoted: String? = null,
    @SerializedName("discovery")
    val discovery: String? = null,
    @SerializedName("static")
    val static: String? = null,
    @SerializedName("regionalisation")
    val regionalisation: String? = null,
    @SerializedName("contentInventory")
    val contentInventory: String? = null,
    @SerializedName("textSearch")
    val textSearch: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("myList")
    val myList: String? = null,
    @SerializedName("recommendations")
    val recommendations: String? = null,
    @SerializedName("nowNext")
    val nowNext: String? = null
)
