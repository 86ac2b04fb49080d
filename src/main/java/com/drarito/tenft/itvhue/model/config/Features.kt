package com.drarito.tenft.itvhue.model.config

import com.google.gson.annotations.SerializedName

data class Features(
    @SerializedName("amplitude")
    val amplitude: Boolean = false,
    @SerializedName("emailVerificationStandardUser")
    val emailVerificationStandardUser: Boolean = false,
    @SerializedName("myList")
    val myList: Boolean = false,
    @SerializedName("myListPage")
    val myListPage: Boolean = false,
    @SerializedName("continueWatching")
    val continueWatching: Boolean = false,
    @SerializedName("recommendations")
    val recommendations: Boolean = false,
    @SerializedName("curatedTileImages")
    val curatedTileImages: Boolean = false,
    @SerializedName("becauseYouWatched")
    val becauseYouWatched: Boolean = false,
    @SerializedName("onwardJourney")
    val onwardJourney: Boolean = false,
    @SerializedName("profilesManagement")
    val profilesManagement: Boolean = false,
    @SerializedName("textSearch")
    val textSearch: Boolean = false,
    @SerializedName("collectionsNavIcon")
    val collectionsNavIcon: Boolean = false,
    @SerializedName("suppressSponsorship")
    val suppressSponsorship: Boolean = false,
    @SerializedName("newsShortform")
    val newsShortform: Boolean = false,
    @SerializedName("sportShortform")
    val sportShortform: Boolean = false,
    @SerializedName("newsCategoryPage")
    val newsCategoryPage: Boolean = false,
    @SerializedName("mostPopular")
    val mostPopular: Boolean = false,
    @SerializedName("regionalisation")
    val regionalisation: Boolean = false,
    @SerializedName("kidsExperience")
    val kidsExperience: Boolean = false,
    @SerializedName("SVODExperience")
    val SVODExperience: Boolean = false,
    @SerializedName("liveRecommendations")
    val liveRecommendations: Boolean = false,
    @SerializedName("searchExperience")
    val searchExperience: Boolean = false,
    @SerializedName("searchLinear")
    val searchLinear: Boolean = false,
    @SerializedName("postcodeCapture")
    val postcodeCapture: Boolean = false,
    @SerializedName("regionalSimulcast")
    val regionalSimulcast: Boolean = false
)
