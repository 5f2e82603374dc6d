/*
 * Gson model for a response whose bundles array is parsed into CountryBundle objects, each holding
 * technologies and their IPs.
 */
package com.obtaro.volta.main.fragment.utils.network

import com.google.gson.annotations.SerializedName

/**
 * Has the same fields as CountryBundle, except for the nested list.
 */
data class ServerBundlesResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("identifier")  val identifier: String,
    @SerializedName("created_at")  val created_at: String,
    @SerializedName("updated_at")  val updated_at: String,
    @SerializedName("name")  val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("bundles")  val bundleList: List<CountryBundle>
)
