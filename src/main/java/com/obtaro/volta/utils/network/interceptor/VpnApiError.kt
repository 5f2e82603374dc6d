/*
 * Shape of a failed response body whose errors field holds one Error.
 */
package com.obtaro.volta.utils.network.interceptor

import com.obtaro.volta.utils.network.error.Error
import com.google.gson.annotations.SerializedName

data class VpnApiError(
    @SerializedName("errors") var errors: Error
)
