/*
 * Turns a failed network call into a displayable Error. Unresolvable hosts and rejected logins get
 * fixed messages, and REST API errors keep their parsed body. Anything else, including
 * ServerException and GenericException, gets the generic message.
 */
package com.obtaro.volta.utils.network.error

import com.obtaro.volta.main.fragment.utils.messenger.ErrorMessenger
import java.net.UnknownHostException
import javax.inject.Inject

class ErrorFormatter @Inject constructor(
    private val errorMessenger: ErrorMessenger
) {

    fun format(throwable: Throwable): Error =
        when (throwable) {
            is UnknownHostException -> Error(errorMessenger.networkError())
            is RestApiException -> throwable.error
            is LoginException -> Error(errorMessenger.wrongCredentials())
            else -> Error(errorMessenger.genericError())
        }
}
