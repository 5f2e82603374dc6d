/*
 * RestApiErrorInterceptor throws this for codes 500 to 505 from any host.
 */
package com.obtaro.volta.utils.network.error

class ServerException: RuntimeException()
