/*
 * Gson model for one server address entry in a Technology's ips list.
 */
package com.obtaro.volta.main.fragment.utils.network

import com.google.gson.annotations.SerializedName

/**
 * The created_at and updated_at timestamps stay unparsed strings.
 */
data class ServerIp(
    @SerializedName("id") val id: Int,
    @SerializedName("created_at")  val created_at: String,
    @SerializedName("updated_at")  val updated_at: String,
    @SerializedName("address")  val address: String,
    @SerializedName("version")  val version: Int
)
