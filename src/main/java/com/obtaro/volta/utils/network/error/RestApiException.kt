/*
 * Carries the Error parsed from a failed response body.
 */
package com.obtaro.volta.utils.network.error

class RestApiException(val error: Error): RuntimeException()
