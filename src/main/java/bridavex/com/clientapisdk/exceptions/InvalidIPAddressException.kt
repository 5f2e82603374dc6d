/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1008.
 */
package bridavex.com.clientapisdk.exceptions

class InvalidIPAddressException(message: String?): RuntimeException(message)
