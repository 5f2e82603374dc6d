/*
 * Error tied to the password field that holds the message to display.
 */
package com.obtaro.volta.utils.validator

class PasswordValidationError(errorMessage: String) : ValidationError(errorMessage)
