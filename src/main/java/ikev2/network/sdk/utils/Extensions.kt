package ikev2.network.sdk.utils

import android.content.Context
import android.content.SharedPreferences

const val PREFERENCES = "preferences"

/**
 * Returns the private preferences file used by the SDK.
 */
fun Context.getSharedPreferences(): SharedPreferences {
    // All SDK preference helpers share this one private file, so every key written to it must be
    // unique.
    return this.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
