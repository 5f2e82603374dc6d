/*
 * Holds the login logic behind the view model: input validation and the network sign-in. login
 * formats the phone number, sends it with the password as an HTTP Basic credential, builds auth
 * data from the returned user id, and stores that data in AuthRepository before the Completable
 * finishes. validateCredentials wraps the synchronous validator in a Single, so the check runs
 * only when the Single is subscribed.
 */
package com.obtaro.volta.login.fragment

import com.obtaro.volta.login.LoginApi
import com.obtaro.volta.utils.authorization.AuthRepository
import com.obtaro.volta.utils.authorization.entities.AuthDataFactory
import com.obtaro.volta.utils.formatters.PhoneFormatter
import com.obtaro.volta.utils.validator.LoginValidator
import com.obtaro.volta.utils.validator.ValidationResult
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.Credentials

class LoginUseCase @Inject constructor(
    private val api: LoginApi,
    private val phoneFormatter: PhoneFormatter,
    private val loginValidator: LoginValidator,
    private val authRepository: AuthRepository,
    private val authDataFactory: AuthDataFactory
) {

    fun login(phone: String, password: String): Completable {
        val formattedPhone = phoneFormatter.format(phone)
        // Credentials.basic produces "Basic " followed by the Base64 of "phone:password". Because
        // saveAuthData runs in doOnSuccess, an exception thrown while saving makes the Completable
        // fail.
        return api.login(Credentials.basic(formattedPhone, password))
            .map { authDataFactory.toAuthData(it.userInfo.id, phone, password) }
            .doOnSuccess { authRepository.saveAuthData(it) }
            .ignoreElement()
    }

    fun validateCredentials(username: String, password: String): Single<ValidationResult> {
        // fromCallable defers the validation to subscription time and turns any exception from the
        // validator into an error of the Single.
        return Single.fromCallable {
            loginValidator.validate(username, password)
        }
    }
}
