package bridavex

import bridavex.com.clientapisdk.exceptions.InvalidPasswordException
import bridavex.com.clientapisdk.extensions.implementations.DefaultTokensStorageExtension
import bridavex.com.clientapisdk.general.ClientAPI
import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.ip.entities.IpInsights
import bridavex.com.clientapisdk.servers.entities.AbstractServerBundle.Protocol
import bridavex.com.clientapisdk.servers.entities.ServerBundle
import bridavex.com.clientapisdk.servers.managers.ServerBundlesManager.BundleType
import bridavex.com.clientapisdk.tokens.entities.Tokens
import java.io.File
import stubs.server.ApiStandIn

/**
 * The Client API SDK against the API stand-in (plain http on a free port): register, log in, read
 * the user and service credentials, list bundles, pick connections by protocol, ask IP insights.
 */
fun main() {
    val server = ApiStandIn.start(https = false, port = 0)
    // deleteOnExit removes the tokens file when the JVM exits normally.
    val tokensFile = File.createTempFile("client-api-tokens", ".bin").apply { deleteOnExit() }
    // The one root URL is used for both URLs of the Configuration below.
    val url = server.url("/").toString()
    // The storage gets its own variable so the stored tokens can be read after login.
    val storage = DefaultTokensStorageExtension<Tokens>(tokensFile)
    // The X-Identity value is one the stand-in's data accepts.
    val api = ClientAPI(arrayOf(), Configuration(url, url, "bridavex-example-identity"), null, storage)
    println("Client API stand-in at $url")
    try {
        val (username, password) = "grace@example.com" to "grace-pass-1"
        api.authenticationManager.register(username, password).blockingAwait()
        println("Registered $username")

        try {
            // The wrong password should fail this Completable, and blockingAwait rethrows the
            // failure here. Only InvalidPasswordException is caught, so any other failure ends the
            // run.
            api.authenticationManager.login(username, "wrong-password", Tokens::class.java).blockingAwait()
        } catch (e: InvalidPasswordException) {
            println("Wrong password: ${e.javaClass.simpleName} (${e.message})")
        }
        api.authenticationManager.login(username, password, Tokens::class.java).blockingAwait()
        // !! fails at once if the login left no tokens in the storage.
        val tokens = storage.tokens!!
        println("Logged in; stored tokens: access until ${tokens.accessTokenExpiresAt}, renew until ${tokens.refreshTokenExpiresAt}")

        println("Current user: ${api.userManager.getCurrentUser().blockingGet()}")
        println("Service credentials: ${api.userManager.getServicesCredentials().blockingGet()}")

        // toList gathers the emitted bundles into one list, so first() can be used on it below.
        val bundles = api.serverBundlesManager.getBundlesByType(BundleType.DEFAULT).toList().blockingGet()
        bundles.forEach { bundle ->
            println("Bundle ${bundle.identifier} '${bundle.name}' (${bundle.type}): " +
                bundle.bundles.joinToString { "${it.name} [${it.technologies.joinToString { t -> t.protocol.orEmpty() }}]" })
        }
        // first() throws when no bundle came back. The UDP connections are kept for the IP lookup
        // further down.
        val udp = bundles.first().getConnectionsFromBundle(Protocol.UDP).blockingGet()
        udp.forEach { println("UDP connection of ${bundles.first().identifier}: ${it.name} ${it.protocol} ${it.ipAddress} (${it.hostname})") }
        val recommended = api.serverBundlesManager.getRecommendedBundle(ServerBundle::class.java, Protocol.TCP).blockingGet()
        println("Recommended for TCP: ${recommended.name} (${recommended.identifier})")

        // Asks once for the first UDP connection's address and once with null, which the print
        // labels as this machine.
        listOf(udp.first().ipAddress, null).forEach { ip ->
            val insights = api.ipManager.getIpInsights(ip, IpInsights::class.java).blockingGet()!!
            println("IP insights for ${ip ?: "this machine"}: ip=${insights.ip} protected=${insights.isProtected} " +
                "country=${insights.country} (${insights.countryCode})")
        }
    } finally {
        server.shutdown()
    }
}
