/*
 * Sealed outcome of validation, on which callers branch between Ok and Errors.
 */
package com.obtaro.volta.utils.validator

sealed class ValidationResult
