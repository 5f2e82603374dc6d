/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1001.
 */
package bridavex.com.clientapisdk.exceptions

class UnauthorizedException(message: String?): RuntimeException(message)
