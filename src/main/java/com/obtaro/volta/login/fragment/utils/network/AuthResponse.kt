/*
 * Gson maps the permanent_user_info field of an auth reply to userInfo.
 */
package com.obtaro.volta.login.fragment.utils.network

import com.google.gson.annotations.SerializedName

data class AuthResponse(@SerializedName("permanent_user_info") val userInfo: UserInfo)
