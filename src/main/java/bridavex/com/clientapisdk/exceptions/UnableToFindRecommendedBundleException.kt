/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1011.
 */
package bridavex.com.clientapisdk.exceptions

class UnableToFindRecommendedBundleException(message: String?): RuntimeException(message)
