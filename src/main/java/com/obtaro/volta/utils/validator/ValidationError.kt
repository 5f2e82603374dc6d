/*
 * Sealed base for per-field errors, so a when over its subclasses can be exhaustive.
 */
package com.obtaro.volta.utils.validator

sealed class ValidationError(val errorMessage: String)
