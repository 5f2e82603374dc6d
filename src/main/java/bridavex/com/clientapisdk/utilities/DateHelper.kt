/*
 * Builds a timestamp string for when a refresh token expires, counted from now in the default time
 * zone.
 */
package bridavex.com.clientapisdk.utilities

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateHelper {
    /**
     * SimpleDateFormat is not thread-safe, so callers share this instance under its lock.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    fun createRefreshTokenExpirationDate(seconds: Int? = null): String {
        val calendar = Calendar.getInstance()
        calendar.add(
            Calendar.SECOND,
            seconds ?: TimeUnit.SECONDS.convert(30, TimeUnit.DAYS).toInt()
        )
        return synchronized(dateFormat) { dateFormat.format(calendar.time) }
    }
}
