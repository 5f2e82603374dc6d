/*
 * Chooses the start destination. On creation it asks AuthUseCase whether login is needed and posts
 * one event to showLogin or showMain.
 */
package com.obtaro.volta.splash

import androidx.lifecycle.LiveData
import com.obtaro.volta.utils.fragment.BaseViewModel
import javax.inject.Inject

class SplashViewModel @Inject constructor(private val useCase: AuthUseCase) : BaseViewModel() {

    val showMain: LiveData<Unit> = createSingleLiveData<Unit>()
    val showLogin: LiveData<Unit> = createSingleLiveData<Unit>()

    /**
     * An error in the check is treated as needing login, so a failed check never opens main.
     * postValue works from any thread.
     */
    override fun onCreated() {
        addSubscription(
                useCase.shouldLogin(),
                onSuccess = { if (it) showLogin.postValue(Unit) else showMain.postValue(Unit) },
                onError = { showLogin.postValue(Unit) })
    }
}
