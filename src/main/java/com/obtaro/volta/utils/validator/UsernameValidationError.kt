/*
 * Error tied to the username field that holds the message to display.
 */
package com.obtaro.volta.utils.validator

class UsernameValidationError(errorMessage: String) : ValidationError(errorMessage)
