/*
 * Singleton result meaning that every checked field passed.
 */
package com.obtaro.volta.utils.validator

object Ok : ValidationResult()
