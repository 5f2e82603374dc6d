/*
 * Parses date-time strings in the year-month-day hours:minutes:seconds pattern into Date values,
 * read at zero offset from UTC, using one SimpleDateFormat built for each instance.
 */
package com.obtaro.volta.utils.formatters

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class DateFormatter @Inject constructor() {
    private val formatter = SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT, Locale.getDefault())
        .apply {
            timeZone = TimeZone.getTimeZone(DEFAULT_TIME_ZONE)
        }

    /**
     * A string that does not match the pattern raises ParseException.
     */
    @Throws(ParseException::class)
    fun parseDateTime(dateTime: String) = formatter.parse(dateTime)

    companion object {
        private const val DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private const val DEFAULT_TIME_ZONE = "GMT+0"
    }
}
