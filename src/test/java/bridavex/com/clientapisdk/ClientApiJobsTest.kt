/*
 * Runs ClientAPI end to end over HTTP against a MockWebServer that ApiStandIn starts fresh for
 * each test. Every client built here points both base URLs of Configuration at that server and
 * shares one file-backed token storage, so logging in through one client leaves tokens that every
 * later call reads. Tests inspect the storage directly to see what login, renewal and failure left
 * behind. ClientApiRoutes.clock shifts the server's time so tokens can be expired without waiting,
 * and because it is global it is restored after each test.
 */
package bridavex.com.clientapisdk

import bridavex.com.clientapisdk.exceptions.InvalidIPAddressException
import bridavex.com.clientapisdk.exceptions.InvalidPasswordException
import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenException
import bridavex.com.clientapisdk.exceptions.InvalidXIdentityException
import bridavex.com.clientapisdk.exceptions.UnableToFindRecommendedBundleException
import bridavex.com.clientapisdk.exceptions.UserAlreadyExistsException
import bridavex.com.clientapisdk.extensions.implementations.DefaultTokensStorageExtension
import bridavex.com.clientapisdk.general.ClientAPI
import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.ip.entities.IpInsights
import bridavex.com.clientapisdk.servers.entities.AbstractServerBundle.Protocol
import bridavex.com.clientapisdk.servers.entities.ServerBundle
import bridavex.com.clientapisdk.tokens.entities.Tokens
import com.google.gson.JsonObject
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.ApiStandIn
import stubs.server.ClientApiRoutes

/** The client SDK's jobs through ClientAPI against the API stand-in. */
class ClientApiJobsTest {

    private lateinit var server: MockWebServer
    private lateinit var storage: DefaultTokensStorageExtension<Tokens>
    private lateinit var api: ClientAPI<Tokens>

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, so the URL is only known after start; client()
        // reads it from the server.
        server = ApiStandIn.start(https = false, port = 0)
        // The temporary file is deleted at once, leaving a unique path with no file, so the
        // storage starts with null tokens; deleteOnExit removes whatever the storage later writes
        // there.
        storage = DefaultTokensStorageExtension(File.createTempFile("tokens", ".bin").apply { delete(); deleteOnExit() })
        api = client("bridavex-example-identity")
    }

    @After
    fun tearDown() {
        // The clock is shared global state; without this reset a test that moved time forward
        // would expire the tokens of the next test.
        ClientApiRoutes.clock = System::currentTimeMillis
        server.shutdown()
    }

    private fun client(identity: String): ClientAPI<Tokens> {
        val url = server.url("/").toString()
        // The client always gets the test's storage, so a client built with another identity still
        // sends the logged-in user's tokens.
        return ClientAPI(arrayOf(), Configuration(url, url, identity), null, storage)
    }

    /**
     * Blocks until login completes; on success the tokens land in storage, which the tests read
     * next.
     */
    private fun login(username: String, password: String) =
        api.authenticationManager.login(username, password, Tokens::class.java).blockingAwait()

    // The stand-in's state lives as long as the JVM: each test registers its own user.
    private fun registered(password: String): String =
        "u${UUID.randomUUID()}@example.com".also { api.authenticationManager.register(it, password).blockingAwait() }

    @Test
    fun registerAndLogin() {
        val user = registered("pass-1")
        // A duplicate registration and a wrong password both fail before any tokens are stored, as
        // the null check after them shows.
        assertThrows(UserAlreadyExistsException::class.java) { api.authenticationManager.register(user, "x").blockingAwait() }
        assertThrows(InvalidPasswordException::class.java) { login(user, "wrong") }
        assertNull(storage.tokens)

        login(user, "pass-1")
        val tokens = storage.tokens!!
        // The access token must be valid now and the refresh token for more than 29 days from now.
        assertTrue(tokens.accessTokenExpiresAt.after(Date()))
        assertTrue(tokens.refreshTokenExpiresAt.after(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(29))))
    }

    @Test
    fun currentUserServicesCredentialsAndPassword() {
        login("ada@example.com", "ada-pass-1")
        assertEquals("ada@example.com", api.userManager.getCurrentUser().blockingGet().username)
        val credentials = api.userManager.getServicesCredentials().blockingGet()
        assertEquals("svcada01" to "adasecret01", credentials.username to credentials.password)
        val services = api.userManager.getUserServices(JsonObject::class.java).blockingGet()
        assertEquals(listOf("vpn", "proxy"), services.map { it["identifier"].asString })
        // The unknown identity is refused even though this client carries valid stored tokens.
        assertThrows(InvalidXIdentityException::class.java) { client("unknown").userManager.getCurrentUser().blockingGet() }

        // The password change uses a fresh user so the fixed account keeps its password for other
        // tests in the same JVM.
        val user = registered("old-pass")
        login(user, "old-pass")
        assertEquals(user, api.userManager.getCurrentUser().blockingGet().username)
        api.userManager.changeUserPassword("new-pass").blockingAwait()
        assertThrows(InvalidPasswordException::class.java) { login(user, "old-pass") }
        login(user, "new-pass")
    }

    @Test
    fun expiredAccessTokenIsRenewedOnceThenAnExpiredRenewTokenIsInvalid() {
        login("ada@example.com", "ada-pass-1")
        val old = storage.tokens!!
        // Two hours ahead, the server treats the access token from this login as expired while the
        // renew token still works.
        ClientApiRoutes.clock = { System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2) }
        // requestCount already includes the login's requests; they are dropped below so only this
        // call's requests are compared.
        val before = server.requestCount

        assertEquals(1, api.userManager.getCurrentUser().blockingGet().id)
        // takeRequest returns requests in arrival order from the first, so all are taken and the
        // earlier ones discarded.
        val paths = (0 until server.requestCount).map { server.takeRequest().path }.drop(before)
        // The refused call triggers exactly one renewal, and the same request is then repeated
        // with the new token.
        assertEquals(listOf("/v1/users/current", "/v1/tokens/renew", "/v1/users/current"), paths)
        assertNotEquals(old.accessToken, storage.tokens!!.accessToken)

        // Thirty-one days ahead the renew token has expired too: renewal fails,
        // InvalidRenewTokenException reaches the caller and the storage is cleared.
        ClientApiRoutes.clock = { System.currentTimeMillis() + TimeUnit.DAYS.toMillis(31) }
        assertThrows(InvalidRenewTokenException::class.java) { api.serverBundlesManager.getBundlesByIdentifier("us").blockingFirst() }
        assertNull(storage.tokens)
    }

    @Test
    fun bundlesConnectionsRecommendationsAndInsights() {
        login("ada@example.com", "ada-pass-1")
        // single() also asserts that the identifier matches exactly one bundle.
        val us = api.serverBundlesManager.getBundlesByIdentifier("us").toList().blockingGet().single()
        assertEquals("United States", us.name)
        val ikev2 = us.getConnectionsFromBundle(Protocol.IKEV2).blockingGet()
        assertEquals(listOf("10.11.0.1" to "us1.vpn.example"), ikev2.map { it.ipAddress to it.hostname })

        val tcp = api.serverBundlesManager.getRecommendedBundle(ServerBundle::class.java, Protocol.NORDLYNX, Protocol.TCP).blockingGet()
        assertEquals(listOf("10.11.0.3"), tcp.getConnectionsFromBundle().blockingGet().map { it.ipAddress })
        // No bundle offers PROXY, so the recommendation fails instead of returning an empty
        // bundle.
        assertThrows(UnableToFindRecommendedBundleException::class.java) {
            api.serverBundlesManager.getRecommendedBundle(ServerBundle::class.java, Protocol.PROXY).blockingGet()
        }

        val insights = api.ipManager.getIpInsights("10.12.0.2", IpInsights::class.java).blockingGet()!!
        assertEquals(listOf<Any?>("Germany", "DE", true), listOf(insights.country, insights.countryCode, insights.isProtected))
        // An address with only three parts is rejected with InvalidIPAddressException.
        assertThrows(InvalidIPAddressException::class.java) { api.ipManager.getIpInsights("10.12.0", IpInsights::class.java).blockingGet() }
    }
}
