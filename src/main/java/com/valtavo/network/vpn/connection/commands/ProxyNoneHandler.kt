/*
 * Answers every command, whatever its text, with one proxy NONE line.
 */
package com.valtavo.network.vpn.connection.commands

class ProxyNoneHandler : HostResolver {
    override fun handleCommand(command: String): Array<String> {
        return arrayOf("proxy NONE\n")
    }
}
