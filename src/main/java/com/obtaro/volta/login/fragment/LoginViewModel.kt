/*
 * Drives the login screen. A click first hides old validation errors, then checks the credentials
 * through the use case, and only an Ok result starts the login request with progress. Every
 * outcome reaches the view as a one-shot LiveData event posted through BaseViewModel.
 */
package com.obtaro.volta.login.fragment

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import com.obtaro.volta.utils.fragment.BaseViewModel
import com.obtaro.volta.utils.network.error.ErrorFormatter
import com.obtaro.volta.utils.network.error.LoginException
import com.obtaro.volta.utils.validator.Errors
import com.obtaro.volta.utils.validator.Ok
import com.obtaro.volta.utils.validator.ValidationResult
import javax.inject.Inject
import timber.log.Timber

class LoginViewModel @Inject constructor(
    private val useCase: LoginUseCase,
    private val errorFormatter: ErrorFormatter
) : BaseViewModel() {

    val showMain: LiveData<Unit> = createSingleLiveData<Unit>()

    val showSupport: LiveData<Unit> = createSingleLiveData<Unit>()

    val enableLogin: LiveData<Boolean> = createSingleLiveData<Boolean>()

    val showValidationErrors: LiveData<Errors> = createSingleLiveData<Errors>()

    val hideValidationErrors: LiveData<Unit> = createSingleLiveData<Unit>()

    val supportErrors: LiveData<Unit> = createSingleLiveData<Unit>()

    fun onLoginClicked(username: String, password: String) {
        // Errors from an earlier attempt are cleared before the new check, so they don't stay on
        // screen while it runs.
        postValue(hideValidationErrors, Unit)
        // Any result other than Ok is treated as Errors and shown. A failure of the validation
        // call itself is only logged to Timber, and the user gets no message.
        addSubscription(useCase.validateCredentials(username, password),
            onSuccess = { result: ValidationResult ->
                when (result) {
                    is Ok -> login(username, password)
                    else -> postValue(showValidationErrors, result as Errors)
                }
            },
            onError = { Timber.e(it) })
    }

    /**
     * The username arrives here as phone. Success posts showMain, and any failure goes to
     * handleError.
     */
    private fun login(phone: String, password: String) {
        addSubscriptionWithProgress(useCase.login(phone, password),
            onSuccess = {
            postValue(showMain, Unit)
        },
            onError = ::handleError)
    }

    @VisibleForTesting
    internal fun handleError(cause: Throwable) {
        // A LoginException sends the support event instead of a message. Any other throwable is
        // turned into text by ErrorFormatter and shown through showError.
        if (cause is LoginException) {
            postValue(supportErrors, Unit)
        } else {
            showError(errorFormatter.format(cause))
        }
    }

    fun onSupportClicked() {
        postValue(showSupport, Unit)
    }

    fun onTextChanged(username: String, password: String) {
        val enable = username.isNotBlank() && password.isNotBlank()
        // The value starts as null, so the first call always posts. After that it posts only on a
        // change: typing more into two filled fields keeps enable true and sends nothing, and a
        // whitespace-only field counts as empty.
        if (enableLogin.value != enable) {
            postValue(enableLogin, enable)
        }
    }
}
