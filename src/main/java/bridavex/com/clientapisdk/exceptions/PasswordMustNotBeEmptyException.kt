/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 2005.
 */
package bridavex.com.clientapisdk.exceptions

class PasswordMustNotBeEmptyException(message: String?): RuntimeException(message)
