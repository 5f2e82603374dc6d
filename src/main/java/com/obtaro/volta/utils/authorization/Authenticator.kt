package com.obtaro.volta.utils.authorization

import io.reactivex.Single
import javax.inject.Inject

/**
 * fromCallable runs the check at subscription, on the subscriber's scheduler.
 */
class Authenticator @Inject constructor(private val authRepository: AuthRepository) {

    /**
     * True when no auth data is stored; stored data that can't be read fails the Single.
     */
    fun shouldLogin(): Single<Boolean> = Single.fromCallable { authRepository.getAuthData() == null }
}
