/*
 * Holds a configuration response that Gson maps from JSON, with every field nullable so any key
 * absent from the payload leaves its field null.
 */
package com.drarito.tenft.itvhue.model.config

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys fix the JSON names, so the properties can be renamed safely;
 * "variantFeatures" and "modules" already map to properties with a List suffix.
 */
data class ConfigResponse(
    @SerializedName("deviceGroup")
    val deviceGroup: String? = null,
    @SerializedName("variantFeatures")
    val variantFeaturesList: List<String>? = null,
    @SerializedName("modules")
    val modulesList: List<String>? = null,
    @SerializedName("services")
    val services: Services? = null,
    @SerializedName("features")
    val features: Features? = null,
    @SerializedName("profile")
    val profile: Profile? = null,
    @SerializedName("resources")
    val resources: Resources? = null,
    @SerializedName("tracking")
    val tracking: Tracking? = null
)
