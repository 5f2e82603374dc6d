/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1007.
 */
package bridavex.com.clientapisdk.exceptions

class InvalidUsernameException(message: String?): RuntimeException(message)
