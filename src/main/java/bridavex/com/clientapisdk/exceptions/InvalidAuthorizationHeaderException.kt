/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1002.
 */
package bridavex.com.clientapisdk.exceptions

class InvalidAuthorizationHeaderException(message: String?): RuntimeException(message)
