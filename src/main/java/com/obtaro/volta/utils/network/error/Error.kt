package com.obtaro.volta.utils.network.error

import com.google.gson.annotations.SerializedName

/**
 * A displayable error; Gson fills it from the "errors" object of a failed VPN API body.
 */
data class Error(@SerializedName("message") val message: String)
