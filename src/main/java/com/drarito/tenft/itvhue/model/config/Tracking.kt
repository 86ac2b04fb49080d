/*
 * Two optional strings decoded by Gson from keys cpt and pes, null when absent.
 */
package com.drarito.tenft.itvhue.model.config

import com.google.gson.annotations.SerializedName

data class Tracking (
    @SerializedName("cpt")
    val cpt: String? = null,
    @SerializedName("pes")
    val pes: String? = null
 )
