/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1004.
 */
package bridavex.com.clientapisdk.exceptions

class InvalidXIdentityException(message: String?): RuntimeException(message)
