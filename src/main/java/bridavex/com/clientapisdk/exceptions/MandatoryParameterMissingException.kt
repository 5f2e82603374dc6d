/*
 * Unchecked error that ExceptionMapExtension builds when the response's error code is 1000.
 */
package bridavex.com.clientapisdk.exceptions

class MandatoryParameterMissingException(message: String?): RuntimeException(message)
