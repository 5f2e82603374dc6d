/*
 * Checks login form input and returns either Ok or Errors, with one error per blank field, and all
 * errors share the same localized message.
 */
package com.obtaro.volta.utils.validator

import android.content.res.Resources
import com.obtaro.volta.R
import javax.inject.Inject

class LoginValidator @Inject constructor(
    private val resources: Resources
)  {

    fun validate(userName: String, password: String): ValidationResult {
        val emptyFieldMessage = resources.getString(R.string.login_empty_field_message)

        // The both-blank branch must come first because when picks the first true branch.
        // Otherwise a blank username and a blank password would report only the username error.
        return when {
            userName.isBlank() && password.isBlank() -> Errors(
                listOf(
                    UsernameValidationError(emptyFieldMessage),
                    PasswordValidationError(emptyFieldMessage)
                )
            )
            userName.isBlank() -> Errors(listOf(UsernameValidationError(emptyFieldMessage)))
            password.isBlank() -> Errors(listOf(PasswordValidationError(emptyFieldMessage)))
            else -> Ok
        }
    }
}
