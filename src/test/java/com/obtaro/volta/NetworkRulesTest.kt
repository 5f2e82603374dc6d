/*
 * Checks, under Robolectric, how RestApiErrorInterceptor turns failed responses into typed
 * exceptions, that the client from NetworkModule writes no request body to the platform loggers,
 * and how ServersUseCase picks technology, server address and credentials. The first two tests
 * make real OkHttp calls against a local MockWebServer. The use-case test feeds fixed bundles and
 * credentials through anonymous fakes, so each expected value traces back to the data declared in
 * this class.
 */
package com.obtaro.volta

import com.google.gson.Gson
import com.obtaro.volta.main.fragment.ServersUseCase
import com.obtaro.volta.main.fragment.utils.messenger.ErrorMessenger
import com.obtaro.volta.main.fragment.utils.network.CountryBundle
import com.obtaro.volta.main.fragment.utils.network.ServerIp
import com.obtaro.volta.main.fragment.utils.network.ServersApi
import com.obtaro.volta.main.fragment.utils.network.ServicesApi
import com.obtaro.volta.main.fragment.utils.network.ServicesCredentialsResponse
import com.obtaro.volta.main.fragment.utils.network.Technology
import com.obtaro.volta.main.fragment.utils.network.VpnConfigFactory
import com.obtaro.volta.utils.authorization.AuthRepository
import com.obtaro.volta.utils.authorization.entities.AuthData
import com.obtaro.volta.utils.network.NetworkModule
import com.obtaro.volta.utils.network.error.GenericException
import com.obtaro.volta.utils.network.error.LoginException
import com.obtaro.volta.utils.network.error.RestApiException
import com.obtaro.volta.utils.network.error.ServerException
import com.obtaro.volta.utils.network.interceptor.RestApiErrorInterceptor
import io.reactivex.Single
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** The rules the connect and login jobs rest on: error mapping, and the choice of server and credentials. */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {

    @Test
    fun failedResponsesMapByStatusAndHost() {
        val server = MockWebServer().apply { start() }
        // Only the error interceptor is installed, so the mapping under test is the interceptor's
        // alone.
        val client = OkHttpClient.Builder().addInterceptor(RestApiErrorInterceptor(Gson())).build()
        // stubs/server/hosts resolves the user API's host name to this machine.
        fun failure(host: String, code: Int): Throwable {
            // The body has the errors.code / errors.message shape, and its message is what the
            // RestApiException cases read back.
            server.enqueue(MockResponse().setResponseCode(code).setBody("""{"errors":{"code":7,"message":"No such user"}}"""))
            // exceptionOrNull()!! turns a call that unexpectedly succeeds into a
            // NullPointerException, which fails the test instead of returning a response.
            return runCatching { client.newCall(Request.Builder().url("http://$host:${server.port}/x").build()).execute() }
                .exceptionOrNull()!!
                // The failed response is released: its connection is back in the pool, idle.
                .also { assertEquals(client.connectionPool.connectionCount(), client.connectionPool.idleConnectionCount()) }
        }
        val user = "www.appvendor.example"
        val vpn = "127.0.0.1"
        // The classes are compared exactly, so a subclass of the expected exception would fail
        // these three checks.
        assertEquals(ServerException::class.java, failure(user, 500).javaClass)
        assertEquals(LoginException::class.java, failure(user, 401).javaClass)
        assertEquals(GenericException::class.java, failure(user, 404).javaClass)
        // On the VPN address the status no longer picks the class: both a 404 and an uncommon 506
        // carry the server's own message from the body.
        assertEquals("No such user", (failure(vpn, 404) as RestApiException).error.message)
        assertEquals("No such user", (failure(vpn, 506) as RestApiException).error.message)
        server.shutdown()
    }

    @Test
    fun bodiesAreLoggedOnlyThroughTheBuildTypesTimberTree() {
        val logged = mutableListOf<String>()
        // OkHttp's platform logging writes through java.util.logging under this logger name, so
        // this handler captures anything the client logs outside Timber.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() = Unit
            override fun close() = Unit
        })
        Timber.uprootAll() // as in a build type whose plugins plant no tree
        val server = MockWebServer().apply { enqueue(MockResponse()); start() }
        // The body is the password, so any body logging would show up as that string in the
        // captured output.
        val login = Request.Builder().url(server.url("/login")).post("password=volta-pass-1".toRequestBody()).build()
        // The client comes from NetworkModule, so whatever interceptors it installs see this
        // request; close() releases the response.
        NetworkModule.provideHttpClient(Gson()).newCall(login).execute().close()
        server.shutdown()
        // Both sinks are searched, java.util.logging records and android.util.Log output captured
        // by ShadowLog, and no line may contain the password.
        assertEquals(emptyList<String>(), (logged + ShadowLog.getLogs().map { it.msg }).filter { "volta-pass-1" in it })
    }

    /**
     * Only the address varies; the other ServerIp fields are fixed values the assertions never
     * read.
     */
    private fun ip(address: String) = ServerIp(1, "", "", address, 4)

    /**
     * ikev2_ipsec exists only in the US bundle, while both countries offer openvpn_udp, so the
     * tests can reach both a found and a missing technology.
     */
    private val bundles = listOf(
        CountryBundle(1, "us", "", "", "United States", "country", listOf(
            Technology("ikev2_ipsec", "us", listOf(ip("10.0.0.1"))),
            Technology("openvpn_udp", "us", listOf(ip("10.0.0.2"))))),
        CountryBundle(2, "de", "", "", "Germany", "country", listOf(
            Technology("openvpn_udp", "de", listOf(ip("10.0.1.2"))))))

    /**
     * The server and services fakes answer any user id with the data above, and the auth fake
     * always returns the same user and ignores writes. ErrorMessenger gets the Robolectric
     * application, so error messages come from the app's string resources.
     */
    private fun useCase(credentials: List<ServicesCredentialsResponse>) = ServersUseCase(
        object : ServersApi {
            override fun getServiceBundles(userId: String) = Single.just(bundles)
        },
        object : ServicesApi {
            override fun getCredentials(userId: String) = Single.just(credentials)
        },
        object : AuthRepository {
            override fun getAuthData() = AuthData("1001", "+37060000001", "volta-pass-1")
            override fun saveAuthData(authData: AuthData) = Unit
            override fun removeAuthData() = Unit
        },
        VpnConfigFactory(),
        ErrorMessenger(RuntimeEnvironment.getApplication()))

    @Test
    fun serversUseCasePicksTheTechnologyAndTheNewestCredentials() {
        // The latest timestamp belongs to the second entry, neither first nor last, so only a
        // choice by time returns the new/p2 pair.
        val credentials = listOf(
            ServicesCredentialsResponse("old", "p1", "2026-01-05 10:00:00"),
            ServicesCredentialsResponse("new", "p2", "2026-06-01 09:30:00"),
            ServicesCredentialsResponse("older", "p0", "2025-12-01 00:00:00"))
        // With no country and "ikev2", the expected result is the US ikev2_ipsec server, the only
        // one offering it, together with the newest credentials.
        val any = useCase(credentials).getVpnConfiguration(null, "ikev2").blockingGet()
        assertEquals(listOf("ikev2_ipsec", "new", "p2", "10.0.0.1"), listOf(any.source, any.username, any.password, any.serverIP))
        // A named country limits the search to that bundle's servers.
        assertEquals("10.0.1.2", useCase(credentials).getVpnConfiguration("de", "openvpn_udp").blockingGet().serverIP)

        val app = RuntimeEnvironment.getApplication()
        // Germany has no ikev2 technology, so the request fails with a RestApiException whose
        // message is the localized missing-identifiers string.
        val missingTechnology = runCatching { useCase(credentials).getVpnConfiguration("de", "ikev2").blockingGet() }.exceptionOrNull()
        assertEquals(app.getString(R.string.dps_missing_identifiers_error), (missingTechnology as RestApiException).error.message)
        // An empty credentials list fails with the missing-services string instead, even though
        // the country and technology exist.
        val noServices = runCatching { useCase(emptyList()).getVpnConfiguration("us", "ikev2").blockingGet() }.exceptionOrNull()
        assertEquals(app.getString(R.string.dps_missing_services_error), (noServices as RestApiException).error.message)
    }
}
