/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 2004.
 */
package bridavex.com.clientapisdk.exceptions

class UsernameMustNotBeEmptyException(message: String?): RuntimeException(message)
