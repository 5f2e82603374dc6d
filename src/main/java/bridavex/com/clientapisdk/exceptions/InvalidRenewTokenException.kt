/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1003.
 */
package bridavex.com.clientapisdk.exceptions

class InvalidRenewTokenException(message: String?): RuntimeException(message)
