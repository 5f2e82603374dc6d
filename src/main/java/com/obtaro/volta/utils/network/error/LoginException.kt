/*
 * RestApiErrorInterceptor throws this for a 401 from VOLTA_HOST.
 */
package com.obtaro.volta.utils.network.error

class LoginException: RuntimeException()
