/*
 * Makes an OkHttp interceptor count as an extension too.
 */
package bridavex.com.clientapisdk.extensions.interfaces

import okhttp3.Interceptor

interface InterceptorExtension : Extension, Interceptor
