/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1006.
 */
package bridavex.com.clientapisdk.exceptions

class UserAlreadyExistsException(message: String?): RuntimeException(message)
