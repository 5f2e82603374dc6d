package com.obtaro.volta.login.fragment.utils.network

import com.google.gson.annotations.SerializedName

/**
 * The user's id on the VPN platform API.
 */
data class UserInfo(@SerializedName("id") val id: String)
