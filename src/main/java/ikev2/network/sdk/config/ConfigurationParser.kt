/*
 * Writes a braced, line-per-key configuration text into one StringBuilder. section wraps a block
 * in braces, and the to overloads append key="value" lines. Keys with whitespace, braces, =, # or
 * quotes are silently skipped. Strings are escaped, null is written as key= with no value, and
 * booleans become "1" or "0". parseConfiguration either runs a caller's block or fills global and
 * connection sections from a connection configuration.
 */
package ikev2.network.sdk.config

import ikev2.network.sdk.utils.MAXIMUM_MTU
import ikev2.network.sdk.utils.NAT_KEEP_ALIVE

import java.util.Locale
import java.util.regex.Pattern

/**
 * Builds configuration text from settings. Validates keys and escapes values.
 *
 */
internal class ConfigurationParser constructor(private val builder: StringBuilder) {

	/**
	 * Because matches() is used, every character of the key must be allowed, not just some of
	 * them.
	 */
	private val validationPattern = Pattern.compile("[^#{}=\"\\n\\t ]+")

	fun section(section: String, body: ConfigurationParser.() -> Unit) {
		builder.append("$section {\n")
		body()
		builder.append("}\n")
	}

	infix fun String.to(value: String?) {
		if (isKeyInvalid(this)) {
			return
		}
		// For example, "port" to null writes port= with no quotes.
		if (value == null) {
			builder.append("$this=\n")
		} else {
			builder.append("$this=\"${escapeValue(value)}\"\n")
		}
	}

	infix fun String.to(value: Int) {
		if (isKeyInvalid(this)) {
			return
		}
		builder.append("$this=\"$value\"\n")
	}

	infix fun String.to(value: Boolean) {
		if (isKeyInvalid(this)) {
			return
		}
		val valueString = if (value) {
			"=\"1\""
		} else {
			"=\"0\""
		}
		builder.append("$this$valueString\n")
	}

	private fun isKeyInvalid(key: String): Boolean {
		return key.isEmpty() || !validationPattern.matcher(key).matches()
	}

	/**
	 * Backslashes are escaped first so that the ones added before quotes are not doubled. For
	 * example, a"b becomes a\"b.
	 */
	private fun escapeValue(value: String): String {
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
	}

	companion object {

		fun parseConfiguration(body: ConfigurationParser.() -> Unit): String {
			val builder = StringBuilder()
			val parser = ConfigurationParser(builder)
			body(parser)
			return builder.toString()
		}

		fun parseConfiguration(connectionConfiguration: IKEv2ConnectionConfiguration): String {
			val builder = StringBuilder()
			val parser = ConfigurationParser(builder)
			parser.section("global") {
				"language" to Locale.getDefault().language
				"mtu" to MAXIMUM_MTU
				"nat_keepalive" to NAT_KEEP_ALIVE
				"rsa_pss" to false
				"crl" to true
				"ocsp" to true
			}
			parser.section("connection") {
				"type" to "ikev2-eap"
				"server" to connectionConfiguration.serverIP
				"port" to null
				"username" to connectionConfiguration.username
				"password" to connectionConfiguration.password
				"local_id" to null
				"remote_id" to connectionConfiguration.serverIdentity
				"certreq" to true
				"strict_revocation" to false
				"ike_proposal" to null
				"esp_proposal" to null
			}
			return builder.toString()
		}

	}

}
