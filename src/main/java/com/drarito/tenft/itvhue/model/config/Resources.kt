/*
 * Three optional strings that Gson decodes from the keys cookiePolicy, privacyPolicy and terms.
 */
package com.drarito.tenft.itvhue.model.config

import com.google.gson.annotations.SerializedName

data class Resources (
    @SerializedName("cookiePolicy")
    val cookiePolicy: String? = null,
    @SerializedName("privacyPolicy")
    val privacyPolicy: String? = null,
    @SerializedName("terms")
    val terms: String? = null
)
