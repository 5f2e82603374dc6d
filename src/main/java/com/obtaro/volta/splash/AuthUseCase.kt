/*
 * Splash-flow wrapper that asks the Authenticator whether a login is needed and clears the stored
 * auth data through AuthRepository.
 */
package com.obtaro.volta.splash

import com.obtaro.volta.utils.authorization.AuthRepository
import com.obtaro.volta.utils.authorization.Authenticator
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class AuthUseCase @Inject constructor(
        private val authRepository: AuthRepository,
        private val authenticator: Authenticator
) {

    fun shouldLogin(): Single<Boolean> = authenticator.shouldLogin()

    /**
     * fromCallable defers removeAuthData until subscription, so nothing is cleared unless
     * subscribed, and each subscription clears it again.
     */
    fun clearAuthData(): Completable =
            Completable.fromCallable { authRepository.removeAuthData() }
}
