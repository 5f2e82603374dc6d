package ikev2.network.sdk.utils

import android.os.Build

/**
 * a NativeVersionUtil is a class for getting android system information
 */
object NativeVersionUtil {

    /**
     * @return the android version including only: version, display value and security patch
     */
    @JvmStatic
    fun getAndroidVersion(): String {
        // Example output: "Android 13 - TQ3A/2023-05-05". The security patch is appended only on
        // API 23 and above.
        var version =
            "Android ${Build.VERSION.RELEASE} - ${Build.DISPLAY}"
        // Build.VERSION.SECURITY_PATCH does not exist below Android M, so this guard keeps older
        // devices from failing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            version += "/${Build.VERSION.SECURITY_PATCH}"
        }
        return version
    }

    /**
     * Return the device information including only: model, brand, product, manufacturer
     */
    @JvmStatic
    fun getDeviceString(): String =
        "${Build.MODEL} - ${Build.BRAND}/${Build.PRODUCT}/${Build.MANUFACTURER}"
}
