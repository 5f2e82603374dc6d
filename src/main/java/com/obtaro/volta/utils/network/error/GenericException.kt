/*
 * RestApiErrorInterceptor throws this for other failures from VOLTA_HOST.
 */
package com.obtaro.volta.utils.network.error

class GenericException: RuntimeException()
