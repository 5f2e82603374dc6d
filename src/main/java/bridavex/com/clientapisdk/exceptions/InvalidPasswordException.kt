/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1005.
 */
package bridavex.com.clientapisdk.exceptions

class InvalidPasswordException(message: String?): RuntimeException(message)
