/*
 * Failed validation result that carries one error for each offending field.
 */
package com.obtaro.volta.utils.validator

class Errors(val list: List<ValidationError>) : ValidationResult()
