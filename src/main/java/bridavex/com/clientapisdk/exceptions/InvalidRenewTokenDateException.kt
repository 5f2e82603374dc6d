/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1009.
 */
package bridavex.com.clientapisdk.exceptions

class InvalidRenewTokenDateException(message: String?): RuntimeException(message)
