/*
 * Strips a single leading plus sign from a phone number and returns text without one unchanged.
 */
package com.obtaro.volta.utils.formatters

import javax.inject.Inject

class PhoneFormatter @Inject constructor() {
    fun format(phone: String): String = phone.removePrefix(PLUS_SIGN)

    companion object {
        private const val PLUS_SIGN = "+"
    }
}
