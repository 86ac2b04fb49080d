/*
 * Holds boolean feature flags and optional limit values decoded from JSON by Gson, each property
 * bound through @SerializedName to a key spelled like its name.
 */
package com.drarito.tenft.itvhue.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson, leaving
 * missing keys false or null; limits stay strings.
 */
@SuppressWarnings("LongParameterList")
data class Profile (
    @SerializedName("animations")
    val animations: Boolean = false,
    @SerializedName("dPadTrickPlay")
    val dPadTrickPlay: Boolean = false,
    @SerializedName("enableHeroAutorotation")
    val enableHeroAutorotation: Boolean = false,
    @SerializedName("limitEditorialRailsTo")
    val limitEditorialRailsTo: String? = null,
    @SerializedName("limitEditorialTilesPerRailTo")
    val limitEditorialTilesPerRailTo: String? = null,
    @SerializedName("limitEditorialHeroTo")
    val limitEditorialHeroTo: String? = null,
    @SerializedName("limitProgressIndicatorTo")
    val limitProgressIndicatorTo: String? = null,
    @SerializedName("skipIntro")
    val skipIntro: Boolean = false,
    @SerializedName("enableGTM")
    val enableGTM: Boolean = false
)
