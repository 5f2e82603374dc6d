/*
 * Dispatches a quoted tunnel command to TunnelManager, taking its parameter as the text after the
 * first colon. It answers with a needok line carrying ok, cancel or the persist action result. A
 * successful OPENTUN and unknown commands send no reply. PROTECTFD drains the file descriptor
 * queue shared with the caller, one per command.
 */
package com.valtavo.network.vpn.connection.commands

import android.net.LocalSocket
import com.valtavo.network.service.tunnel.TunnelManager
import java.io.FileDescriptor
import java.util.LinkedList

class TunnelCommandHandler(
    private val socket: LocalSocket,
    private val vpnTunnelManager: TunnelManager,
    private val fileDescriptors: LinkedList<FileDescriptor>) : HostResolver {

    override fun handleCommand(command: String): Array<String> {
        // Command name is the text between the first pair of single quotes
        val start = command.indexOf('\'') + 1
        // The line must hold two single quotes, else substring throws.
        val cmd = command.substring(start, command.indexOf('\'', start))
        // Needs a colon; limit 2 keeps later colons, such as those in IPv6 addresses, inside the
        // parameter.
        val param = command.split(":".toRegex(), limit = 2)[1]
        val response = when (cmd) {
            "OPENTUN" -> if (param == "tun" && vpnTunnelManager.openTun(socket)) return arrayOf() else "cancel"
            "ROUTE" -> {
                val info = param.split(" ")
                // Five fields pass the fifth as the last argument, and three or four pass null.
                // Fewer than three add no route but still answer ok.
                if (info.size == 5) {
                    vpnTunnelManager.addRoute(info[0], info[1], info[2], info[4])
                } else if (info.size >= 3) {
                    vpnTunnelManager.addRoute(info[0], info[1], info[2], null)
                }
                "ok"
            }
            "ROUTE6" -> {
                val info = param.split(" ")
                vpnTunnelManager.addRoute6(info[0], info[1])
                "ok"
            }
            "PROTECTFD" -> {
                // An empty queue protects nothing but still answers ok.
                fileDescriptors.pollFirst()?.let { vpnTunnelManager.protect(it) }
                "ok"
            }
            "DNSDOMAIN" -> {
                vpnTunnelManager.setDnsDomain(param)
                "ok"
            }
            "DNSSERVER" -> {
                vpnTunnelManager.addDnsServer(param)
                "ok"
            }
            "DNS6SERVER" -> {
                vpnTunnelManager.addDnsServer(param)
                "ok"
            }
            "IFCONFIG6" -> {
                val info = param.split(" ")
                vpnTunnelManager.setIfconfig6(info[0])
                // The second field must be an integer MTU.
                vpnTunnelManager.setMtu(info[1].toInt())
                "ok"
            }
            "IFCONFIG" -> {
                val info = param.split(" ")
                vpnTunnelManager.setIfconfig(info[0], info[1], info[2].toInt(), info[3])
                "ok"
            }
            "PERSIST_TUN_ACTION" -> vpnTunnelManager.persistTunAction()
            else -> return arrayOf()
        }
        // For cmd ROUTE this gives needok 'ROUTE' ok.
        return arrayOf(String.format("needok '$cmd' $response\n"))
    }
}
