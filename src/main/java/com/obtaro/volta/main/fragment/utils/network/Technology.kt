/*
 * Gson model for one technology of a bundle, pairing its hostname with parsed IP entries.
 */
package com.obtaro.volta.main.fragment.utils.network

import com.google.gson.annotations.SerializedName

data class Technology(
    @SerializedName("identifier")  val identifier: String,
    @SerializedName("hostname") val hostname: String,
    @SerializedName("ips")  val ipList: List<ServerIp>
)
