/*
 * Gson model that maps the JSON username and password keys onto vpnUsername and vpnPassword, along
 * with a creation timestamp.
 */
package com.obtaro.volta.main.fragment.utils.network

import com.google.gson.annotations.SerializedName

data class ServicesCredentialsResponse(
    @SerializedName("username") val vpnUsername: String,
    @SerializedName("password") val vpnPassword: String,
    @SerializedName("created_at") val created_at: String
)
