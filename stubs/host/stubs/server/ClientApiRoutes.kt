/*
 * Stand-in for the Client API SDK's server (its v1/ endpoints), which can't be had here. ApiStandIn
 * hands it every request that is not for the app's two hosts. It works from stubs/server/data.json
 * ("client_api": identities, users with their services and service credentials; "bundles") and
 * keeps in memory what requests change: registered users, passwords, issued and renewed tokens.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.InetAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Each request goes through the synchronized dispatch, which turns any exception into a 500 error
 * and then checks the X-Identity header against the configured identities before matching the
 * method and path. Registration, login and renewal answer without a token, and every other route
 * needs a Basic-auth access token that is found in byToken and has not expired by clock. Accounts
 * are loaded lazily from the data, keyed by lowercased username, and are shared with the two token
 * maps that issue fills. Renewal drops the old pair from both maps before issuing a new one, so a
 * renew token works only once. Bundles are rebuilt from the data on each call, so recommendation
 * can trim its copy without touching the source.
 */
object ClientApiRoutes {

    /** The stand-in's clock in milliseconds; a test moves it on to let access tokens expire. */
    @Volatile
    var clock: () -> Long = System::currentTimeMillis

    private class Account(val id: Int, var password: String, val json: JsonObject)

    private class Issued(val account: Account, val token: String, val expiresAt: Long, val renewToken: String, val renewExpiresAt: Long)

    private val config: JsonObject by lazy { ApiStandIn.data["client_api"].asJsonObject }
    private val accounts: MutableMap<String, Account> by lazy {
        config["users"].asJsonArray.map { it.asJsonObject }.associateTo(mutableMapOf()) {
            it["username"].asString.lowercase() to Account(it["id"].asInt, it["password"].asString, it)
        }
    }
    private val byToken = mutableMapOf<String, Issued>()
    private val byRenewToken = mutableMapOf<String, Issued>()

    // Dates as the SDK sends and reads them (DateHelper, DefaultMappingExtension).
    private fun format(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(millis))
    private fun parse(text: String?) = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text!!).time }.getOrNull()

    @Synchronized
    fun dispatch(request: RecordedRequest): MockResponse = try {
        route(request)
    } catch (e: Exception) {
        ApiStandIn.error(500, 1100, "Internal error: $e")
    }

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val route = "${request.method} ${url.encodedPath}"
        val identities = config["identities"].asJsonArray.map { it.asString }
        if (request.getHeader("X-Identity") !in identities) return ApiStandIn.error(400, 1004, "Invalid X-Identity header")
        val form = form(request)
        when (route) {
            "POST /v1/users" -> return register(form)
            "POST /v1/tokens" -> return login(form)
            "POST /v1/tokens/renew" -> return renew(form)
        }
        val account = authorize(request) ?: return ApiStandIn.error(401, 1001, "Unauthorized")
        return when (route) {
            "GET /v1/users/current" -> ApiStandIn.json(userJson(account).toString())
            "PUT /v1/users/current" -> changePassword(account, form)
            "GET /v1/users/current/services" -> ApiStandIn.json(account.json["services"].toString())
            "GET /v1/users/current/services/credentials" -> ApiStandIn.json(account.json["credentials"].toString())
            "GET /v1/users/current/servers/bundles" -> ApiStandIn.json(bundles().toString())
            "GET /v1/users/current/servers/bundles/recommendations" ->
                recommendation(url.queryParameterValues("filters[technology.identifier][]").filterNotNull())
            "GET /v1/users/current/insights" ->
                // Without ip, the caller's own address: the stand-in listens on loopback only, so it is
                // the address the request came in on.
                insights(url.queryParameter("ip") ?: InetAddress.getByName(url.host).hostAddress)
            else -> ApiStandIn.error(404, 404, "No route $route")
        }
    }

    private fun form(request: RecordedRequest): Map<String, String> =
        request.body.readUtf8().split('&').filter { it.isNotEmpty() }.associate {
            val (name, value) = (it.split('=', limit = 2) + "")
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    /** Access tokens come as Basic auth of "token" and the token. */
    private fun authorize(request: RecordedRequest): Account? {
        val basic = request.getHeader("Authorization")?.removePrefix("Basic ") ?: return null
        val token = runCatching { String(Base64.getDecoder().decode(basic)) }.getOrNull()?.removePrefix("token:")
        val issued = byToken[token] ?: return null
        return issued.account.takeIf { clock() < issued.expiresAt }
    }

    private fun register(form: Map<String, String>): MockResponse {
        val username = form["username"] ?: return ApiStandIn.error(400, 1000, "username is missing")
        val password = form["password"] ?: return ApiStandIn.error(400, 1000, "password is missing")
        if (username.isBlank()) return ApiStandIn.error(400, 2004, "Username must not be empty")
        if (password.isBlank()) return ApiStandIn.error(400, 2005, "Password must not be empty")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(username)) return ApiStandIn.error(400, 1007, "Invalid username")
        if (username.lowercase() in accounts) return ApiStandIn.error(400, 1006, "User already exists")
        val id = (accounts.values.maxOfOrNull { it.id } ?: 0) + 1
        val now = format(clock())
        val credentials = JsonObject().apply {
            addProperty("id", id)
            addProperty("username", "svc" + UUID.randomUUID().toString().take(8))
            addProperty("password", UUID.randomUUID().toString().replace("-", "").take(16))
            addProperty("created_at", now)
            addProperty("updated_at", now)
        }
        val json = JsonObject().apply {
            addProperty("id", id)
            addProperty("username", username)
            addProperty("created_at", now)
            addProperty("updated_at", now)
            add("services", config["new_user_services"].deepCopy())
            add("credentials", credentials)
        }
        val account = Account(id, password, json)
        accounts[username.lowercase()] = account
        return ApiStandIn.json(userJson(account).toString(), 201)
    }

    private fun login(form: Map<String, String>): MockResponse {
        val username = form["username"] ?: return ApiStandIn.error(400, 1000, "username is missing")
        val password = form["password"] ?: return ApiStandIn.error(400, 1000, "password is missing")
        val account = accounts[username.lowercase()] ?: return ApiStandIn.error(400, 1007, "Invalid username")
        if (account.password != password) return ApiStandIn.error(401, 1005, "Invalid password")
        val renewExpires = renewExpiry(form) ?: return ApiStandIn.error(400, 1009, "Invalid renew_expires_at")
        return issue(account, renewExpires)
    }

    private fun renew(form: Map<String, String>): MockResponse {
        val renewToken = form["renew_token"] ?: return ApiStandIn.error(400, 1000, "renew_token is missing")
        val old = byRenewToken[renewToken]?.takeIf { clock() < it.renewExpiresAt }
            ?: return ApiStandIn.error(401, 1003, "Invalid renew token")
        val renewExpires = renewExpiry(form) ?: return ApiStandIn.error(400, 1009, "Invalid renew_expires_at")
        byToken.remove(old.token)
        byRenewToken.remove(old.renewToken)
        return issue(old.account, renewExpires)
    }

    private fun renewExpiry(form: Map<String, String>) = parse(form["renew_expires_at"])?.takeIf { it > clock() }

    /** Access tokens live access_token_seconds; renew tokens until the date the client asked for. */
    private fun issue(account: Account, renewExpires: Long): MockResponse {
        val issued = Issued(
            account, UUID.randomUUID().toString(), clock() + config["access_token_seconds"].asLong * 1000,
            UUID.randomUUID().toString(), renewExpires
        )
        byToken[issued.token] = issued
        byRenewToken[issued.renewToken] = issued
        val tokens = JsonObject().apply {
            addProperty("token", issued.token)
            addProperty("renew_token", issued.renewToken)
            addProperty("expires_at", format(issued.expiresAt))
            addProperty("renew_expires_at", format(issued.renewExpiresAt))
        }
        return ApiStandIn.json(tokens.toString(), 201)
    }

    private fun changePassword(account: Account, form: Map<String, String>): MockResponse {
        val password = form["password"] ?: return ApiStandIn.error(400, 1000, "password is missing")
        if (password.isBlank()) return ApiStandIn.error(400, 2005, "Password must not be empty")
        account.password = password
        account.json.addProperty("updated_at", format(clock()))
        return MockResponse().setResponseCode(204)
    }

    private fun userJson(account: Account) = JsonObject().apply {
        listOf("id", "username", "created_at", "updated_at").forEach { add(it, account.json[it]) }
    }

    /**
     * The data's country bundles, each holding one "connection" bundle per server (the technologies
     * that share a hostname), as the SDK walks them.
     */
    private fun bundles(): JsonArray = JsonArray().apply {
        ApiStandIn.data["bundles"].asJsonArray.map { it.asJsonObject }.forEach { country ->
            val servers = country["technologies"].asJsonArray.groupBy { it.asJsonObject["hostname"].asString }
            val connections = JsonArray()
            servers.entries.forEachIndexed { index, (hostname, technologies) ->
                connections.add(bundle(country["id"].asInt * 100 + index + 1, hostname, "${country["name"].asString} #${index + 1}", "connection", JsonArray(), technologies))
            }
            add(bundle(country["id"].asInt, country["identifier"].asString, country["name"].asString, country["type"].asString, connections, emptyList()))
        }
    }

    private fun bundle(id: Int, identifier: String, name: String, type: String, bundles: JsonArray, technologies: List<JsonElement>) =
        JsonObject().apply {
            addProperty("id", id)
            addProperty("identifier", identifier)
            addProperty("name", name)
            addProperty("type", type)
            addProperty("smart_access_enabled", false)
            add("bundles", bundles)
            add("technologies", JsonArray().apply { technologies.forEach { add(it.deepCopy()) } })
            // Each address names its server.
            this["technologies"].asJsonArray.map { it.asJsonObject }.forEach { technology ->
                technology["ips"].asJsonArray.forEach { it.asJsonObject.add("hostname", technology["hostname"]) }
            }
        }

    private fun connectionBundles(bundles: JsonArray): List<JsonObject> = bundles.map { it.asJsonObject }.flatMap {
        if (it["type"].asString == "connection") listOf(it) else connectionBundles(it["bundles"].asJsonArray)
    }

    /** The first server offering one of the technologies asked for (any, when none is), with only those. */
    private fun recommendation(identifiers: List<String>): MockResponse {
        for (bundle in connectionBundles(bundles())) {
            val technologies = bundle["technologies"].asJsonArray
                .filter { identifiers.isEmpty() || it.asJsonObject["identifier"].asString in identifiers }
            if (technologies.isNotEmpty()) {
                bundle.add("technologies", JsonArray().apply { technologies.forEach { add(it) } })
                return ApiStandIn.json(bundle.toString())
            }
        }
        return ApiStandIn.error(404, 1011, "Unable to find a recommended bundle")
    }

    /** An address of one of the bundles' servers is protected and placed in that bundle's country. */
    private fun insights(ip: String): MockResponse {
        val literal = Regex("(25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|1?\\d?\\d)){3}").matches(ip) ||
            (ip.contains(':') && Regex("[0-9a-fA-F:.]+").matches(ip))
        if (!literal) return ApiStandIn.error(400, 1008, "Invalid IP address")
        val result = JsonObject().apply { addProperty("ip", ip) }
        val country = ApiStandIn.data["bundles"].asJsonArray.map { it.asJsonObject }.firstOrNull { bundle ->
            bundle["technologies"].asJsonArray.any { technology ->
                technology.asJsonObject["ips"].asJsonArray.any { it.asJsonObject["address"].asString == ip }
            }
        }
        result.addProperty("protected", country != null)
        if (country != null) {
            result.addProperty("country", country["name"].asString)
            result.addProperty("country_code", country["identifier"].asString.uppercase())
        }
        return ApiStandIn.json(result.toString())
    }
}
