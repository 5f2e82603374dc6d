/*
 * Stand-in for the servers the app and the client SDK talk to, which can't be had here: the app's
 * user API (www.appvendor.example, `credentials`), the VPN platform API (platform-api.nordwl.com,
 * `users/{id}/servers/bundles` and `users/{id}/services/credentials`) and, through ClientApiRoutes,
 * the client SDK's endpoints. It answers from stubs/server/data.json with okhttp's MockWebServer.
 * Runs resolve the two host names to 127.0.0.1 (stubs/server/hosts) and trust its certificate
 * (stubs/server/standin.p12), so the app's base URLs and host checks stay as they are.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.FileInputStream
import java.net.BindException
import java.net.InetAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.Credentials
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object ApiStandIn {

    private const val DATA_FILE = "stubs/server/data.json"
    private const val KEY_STORE = "stubs/server/standin-key.p12"
    private const val KEY_STORE_PASSWORD = "standin"

    val data: JsonObject by lazy { JsonParser.parseString(File(DATA_FILE).readText()).asJsonObject }

    private var sharedStarted = false

    /** Set by a test's own call: the app's two APIs answer 503, as while they are down. */
    @Volatile
    var outage = false

    /**
     * Serves HTTPS on 127.0.0.1:443 for the names in stubs/server/hosts, once per JVM. A second
     * class loader of the same JVM (another Robolectric sandbox) finds the port taken by the first,
     * which serves the same data.
     */
    @Synchronized
    fun startShared() {
        if (sharedStarted) return
        try {
            start(https = true, port = 443)
        } catch (e: BindException) {
            // Served by the first class loader.
        }
        sharedStarted = true
    }

    fun start(https: Boolean = false, port: Int = 0): MockWebServer = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = route(request)
        }
        if (https) useHttps(sslContext().socketFactory, false)
        start(InetAddress.getByName("127.0.0.1"), port)
    }

    private fun sslContext(): SSLContext {
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(KEY_STORE).use { keyStore.load(it, KEY_STORE_PASSWORD.toCharArray()) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, KEY_STORE_PASSWORD.toCharArray()) }.keyManagers
        return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
    }

    private fun route(request: RecordedRequest): MockResponse {
        // HTTP/2 (negotiated over TLS) names the host in :authority.
        val host = (request.getHeader("Host") ?: request.getHeader(":authority")).orEmpty()
        val path = request.requestUrl?.encodedPath.orEmpty()
        return when {
            outage && (host.contains("appvendor.example") || host.contains("nordwl")) -> error(503, 503, "Service unavailable")
            host.contains("appvendor.example") -> userApi(request, path)
            host.contains("nordwl") -> vpnApi(request, path)
            else -> ClientApiRoutes.dispatch(request)
        }
    }

    /** The user API: Basic auth of the phone without its '+' and the password. */
    private fun userApi(request: RecordedRequest, path: String): MockResponse {
        if (request.method != "GET" || !path.endsWith("/user/credentials")) return notFound()
        val user = users().firstOrNull {
            val phone = it["phone"].asString.removePrefix("+")
            request.getHeader("Authorization") == Credentials.basic(phone, it["password"].asString)
        } ?: return MockResponse().setResponseCode(401).setBody("""{"code":"invalid_credentials"}""")
        val info = JsonObject().apply { addProperty("id", user["vpn_user_id"].asString) }
        return json(JsonObject().apply { add("permanent_user_info", info) }.toString())
    }

    /** The VPN platform API: the app's fixed API credentials, then the user's bundles or services. */
    private fun vpnApi(request: RecordedRequest, path: String): MockResponse {
        val api = data["vpn_api"].asJsonObject
        if (request.getHeader("Authorization") != Credentials.basic(api["username"].asString, api["password"].asString)) {
            return error(401, 401, "Unauthorized")
        }
        val match = Regex("^/v1/users/([^/]+)/(servers/bundles|services/credentials)$").find(path)
            ?: return notFound()
        val (userId, resource) = match.destructured
        val vpnUser = data["vpn_users"].asJsonObject[userId]?.asJsonObject
            ?: return error(404, 101, "User with id $userId was not found")
        return json(if (resource == "servers/bundles") data["bundles"].toString() else vpnUser["services"].toString())
    }

    private fun users(): List<JsonObject> = (data["users"] as JsonArray).map { it.asJsonObject }

    fun json(body: String, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    fun error(status: Int, code: Int, message: String): MockResponse {
        val errors = JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
        }
        return json(JsonObject().apply { add("errors", errors) }.toString(), status)
    }

    private fun notFound(): MockResponse = error(404, 404, "Not found")
}
