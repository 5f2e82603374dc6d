/*
 * Extension that supplies an OkHttp client that is already built.
 */
package bridavex.com.clientapisdk.extensions.interfaces

import okhttp3.OkHttpClient

interface OkHttpClientExtension : Extension {

    val okHttpClient: OkHttpClient

}
