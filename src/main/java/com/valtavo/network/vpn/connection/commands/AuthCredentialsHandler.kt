/*
 * Answers an authentication request line in one of three ways. A verification failure or an HTTP
 * Proxy request reports AUTH_FAILED and sends nothing. An Auth-Token line is ignored, and any
 * other line is answered with username and password lines.
 */
package com.valtavo.network.vpn.connection.commands

import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.entities.OpenVpnCredentials
import com.valtavo.network.general.status.connection.ConnectionStatusNotifier

class AuthCredentialsHandler(private val credentials: OpenVpnCredentials?) : HostResolver {

    override fun handleCommand(command: String): Array<String> {
        val param = command.substringBetweenQuotes()

        return when {
            command.startsWith("Verification Failed") || param == "HTTP Proxy" -> {
                ConnectionStatusNotifier.dispatchStatus(OpenVPNConnectionStatus.AUTH_FAILED)
                arrayOf()
            }
            command.startsWith("Auth-Token:") -> arrayOf()
            else -> arrayOf(
                "username 'Auth' ${credentials?.username}\n",
                "password 'Auth' ${credentials?.password}\n"
            )
        }
    }

    // Text between the first pair of single quotes; a line without quotes gives itself.
    private fun String.substringBetweenQuotes(): String {
        return substringAfter('\'').substringBefore('\'')
    }
}
