package com.valtavo.network.general.utilities

object AbiSelector {

    /**
     * Returns [supportedABIs] when the JNI ABI is the system's most preferred ABI,
     * otherwise an array holding only the JNI ABI.
     */
    fun filterAbis(supportedABIs: Array<String>, jniABI: String): Array<String> {
        // An empty array would make first() throw, so it is rejected up front.
        require(supportedABIs.isNotEmpty()) { "Supported ABI's array must not be empty" }

        // Only a match with the most preferred ABI keeps the fallbacks, e.g. jni "armeabi-v7a"
        // against ["arm64-v8a", "armeabi-v7a"] yields ["armeabi-v7a"].
        return if (jniABI == supportedABIs.first()) {
            supportedABIs
        } else {
            arrayOf(jniABI)
        }
    }
}
