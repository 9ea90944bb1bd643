/*
 * Holds one user record decoded from JSON by Gson; each SerializedName key matches its property
 * name, so renaming a Kotlin property keeps the JSON key unchanged.
 */
package com.pridador.intouch.passtimeuser

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all twelve properties.
 */
data class ReturnPassTimeUser(
    @SerializedName("PeopleID") var PeopleID: Long,
    @SerializedName("API") var API: String,
    @SerializedName("Locatecount") var Locatecount: Int,
    @SerializedName("LocateEndcount") var LocateEndcount: Int,
    @SerializedName("CountryCode") var CountryCode: Int,
    @SerializedName("GoogleiOSKey") var GoogleiOSKey: String,
    @SerializedName("GoogleAndroidKey") var GoogleAndroidKey: String,
    @SerializedName("DealerNumber") var DealerNumber: Int,
    @SerializedName("PowerSports") var PowerSports: Boolean,
    @SerializedName("TimeZone") var TimeZone: String,
    @SerializedName("TZOffSet") var TZOffSet: Float,
    @SerializedName("IsDayLightSavings") var IsDayLightSavings: Boolean
)
