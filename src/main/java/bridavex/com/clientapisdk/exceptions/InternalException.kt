/*
 * Unchecked error that ExceptionMapExtension returns for HTTP statuses of 500 or above, or error
 * code 1100.
 */
package bridavex.com.clientapisdk.exceptions

class InternalException(message: String?, val statusCode: Int?) : RuntimeException(message)
