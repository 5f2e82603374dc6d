/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 301028.
 */
package bridavex.com.clientapisdk.exceptions

class SmartAccessNameAlreadyExists(message: String?): RuntimeException(message)
