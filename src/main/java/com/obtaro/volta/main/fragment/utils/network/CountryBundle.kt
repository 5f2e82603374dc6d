/*
 * Gson model for one bundle, mapping its JSON keys onto fields and nesting its list of
 * technologies.
 */
package com.obtaro.volta.main.fragment.utils.network

import com.google.gson.annotations.SerializedName

/**
 * The created_at and updated_at timestamps stay raw strings and are not parsed as dates.
 */
data class CountryBundle(
    @SerializedName("id") val id: Int,
    @SerializedName("identifier")  val identifier: String,
    @SerializedName("created_at")  val created_at: String,
    @SerializedName("updated_at")  val updated_at: String,
    @SerializedName("name")  val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("technologies")  val technologyList: List<Technology>
)
