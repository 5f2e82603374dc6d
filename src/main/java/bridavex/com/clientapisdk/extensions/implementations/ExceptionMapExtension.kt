/*
 * Turns errors from Retrofit calls into SDK exceptions. An HTTP status of 500 or above becomes
 * InternalException right away. Otherwise the error body is parsed as JSON, its errors object is
 * read as a code and a message, and the code selects an exception from a fixed table. When the
 * body cannot be parsed or has no code, or the code is not in the table, the original exception is
 * returned unchanged.
 */
package bridavex.com.clientapisdk.extensions.implementations

import com.google.gson.Gson
import com.google.gson.JsonElement
import bridavex.com.clientapisdk.exceptions.InternalException
import bridavex.com.clientapisdk.exceptions.InvalidAuthorizationHeaderException
import bridavex.com.clientapisdk.exceptions.InvalidIPAddressException
import bridavex.com.clientapisdk.exceptions.InvalidPasswordException
import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenDateException
import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenException
import bridavex.com.clientapisdk.exceptions.InvalidUsernameException
import bridavex.com.clientapisdk.exceptions.InvalidXIdentityException
import bridavex.com.clientapisdk.exceptions.MandatoryParameterMissingException
import bridavex.com.clientapisdk.exceptions.PasswordMustNotBeEmptyException
import bridavex.com.clientapisdk.exceptions.SmartAccessNameAlreadyExists
import bridavex.com.clientapisdk.exceptions.UnableToFindRecommendedBundleException
import bridavex.com.clientapisdk.exceptions.UnauthorizedException
import bridavex.com.clientapisdk.exceptions.UserAlreadyExistsException
import bridavex.com.clientapisdk.exceptions.UsernameMustNotBeEmptyException
import bridavex.com.clientapisdk.extensions.interfaces.Extension
import retrofit2.HttpException

open class ExceptionMapExtension : Extension {

    /**
     * Expects a body shaped like {"errors": {"code": 1001, "message": "..."}}. A null or
     * non-object body, or a missing errors field, ends in an exception that mapException catches.
     * Subclasses may override this to read another format.
     */
    protected open fun mapErrorResponse(errorBody: String?): ErrorResponse {
        val gson = Gson()
        val jsonObject = gson.fromJson(
                errorBody,
                JsonElement::class.java
        ).asJsonObject

        return gson.fromJson(
                jsonObject.get("errors"),
                ErrorResponse::class.java
        )
    }

    open fun mapException(exception: Throwable): Throwable {
        // Non-HTTP errors count as status 0 here, so only real server statuses qualify; a 503
        // response becomes InternalException with statusCode 503 and no message.
        if ((exception as? HttpException)?.response()?.code() ?: 0 >= 500)
            return InternalException(
                    null,
                    (exception as? HttpException)
                            ?.response()
                            ?.code()
            )

        var result = exception

        try {
            // Reading the body consumes it, since OkHttp response bodies can be read only once.
            val errorBody = (exception as? HttpException)
                    ?.response()
                    ?.errorBody()
                    ?.string()

            val errorResponse = mapErrorResponse(errorBody)

            // A missing code returns the original exception at once; codes absent from the table,
            // such as 1010, leave result unchanged.
            when (errorResponse.code ?: return exception) {
                1000 -> result = MandatoryParameterMissingException(errorResponse.message)
                1001 -> result = UnauthorizedException(errorResponse.message)
                1002 -> result = InvalidAuthorizationHeaderException(errorResponse.message)
                1003 -> result = InvalidRenewTokenException(errorResponse.message)
                1004 -> result = InvalidXIdentityException(errorResponse.message)
                1005 -> result = InvalidPasswordException(errorResponse.message)
                1006 -> result = UserAlreadyExistsException(errorResponse.message)
                1007 -> result = InvalidUsernameException(errorResponse.message)
                1008 -> result = InvalidIPAddressException(errorResponse.message)
                1009 -> result = InvalidRenewTokenDateException(errorResponse.message)

                1011 -> result = UnableToFindRecommendedBundleException(errorResponse.message)
                // Code 1100 keeps the server's message plus the HTTP status, which on this path is
                // always below 500.
                1100 -> result = InternalException(
                        errorResponse.message,
                        (exception as? HttpException)
                                ?.response()
                                ?.code()
                )

                2004 -> result = UsernameMustNotBeEmptyException(errorResponse.message)
                2005 -> result = PasswordMustNotBeEmptyException(errorResponse.message)

                301028 -> result = SmartAccessNameAlreadyExists(errorResponse.message)
            }
        } catch (parsingException: Exception) {
        }

        return result
    }

    /**
     * Gson fills this from the errors object; either field is null when the JSON lacks it.
     */
    protected class ErrorResponse(var code: Int?, var message: String?)
}
