package com.valtavo.network.vpn.connection

import android.content.Context
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.util.Log
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.entities.OpenVpnCredentials
import com.valtavo.network.general.status.connection.ConnectionStatusNotifier
import com.valtavo.network.service.tunnel.TunnelManager
import com.valtavo.network.vpn.connection.commands.AuthCredentialsHandler
import com.valtavo.network.vpn.connection.commands.HostResolver
import com.valtavo.network.vpn.connection.commands.ProxyNoneHandler
import com.valtavo.network.vpn.connection.commands.StateReportHandler
import com.valtavo.network.vpn.connection.commands.TunnelCommandHandler
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.util.LinkedList

/**
 * The app's side of the openvpn management interface. The config names a unix socket in the
 * cache directory (`management <cacheDir>/mgmtsocket unix` with `management-client`): this binds
 * it, the process connects to it, and each of the process's notifications goes to its handler,
 * whose replies are written back. Network changes pause (hold and restart) and resume it.
 */
class VpnTunnelRunner(
    service: OpenVPNService,
    private val credentials: OpenVpnCredentials?
) : Runnable, VpnConnectionController {
    private val tunnelManager = TunnelManager(service)
    /**
     * Descriptors that arrive with the process's messages queue here until TunnelCommandHandler
     * takes them.
     */
    private val fileDescriptors = LinkedList<FileDescriptor>()
    private var boundSocket: LocalSocket? = null
    private var serverSocket: LocalServerSocket? = null
    /**
     * These fields are written on the run thread and read from the network callbacks on other
     * threads.
     */
    @Volatile private var socket: LocalSocket? = null
    @Volatile private var paused = false
    @Volatile private var connected = false
    private var statusChecker: VpnReadinessChecker? = null

    /**
     * Binds the management socket if it is not bound yet; false when it cannot be.
     */
    fun openManagementSocket(context: Context): Boolean {
        // Calling this again while bound does nothing and returns true.
        if (serverSocket != null) return true
        return try {
            val path = File(context.cacheDir, "mgmtsocket")
            // A socket file left by an earlier session would make the bind fail.
            path.delete()
            val local = LocalSocket()
            // The FILESYSTEM namespace makes the path match the one in the config's management
            // line.
            local.bind(LocalSocketAddress(path.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM))
            boundSocket = local
            // The server socket wraps the bound descriptor, so the LocalSocket stays open in
            // boundSocket until close.
            serverSocket = LocalServerSocket(local.fileDescriptor)
            true
        } catch (e: IOException) {
            Log.e(TAG, "Cannot open the management socket", e)
            false
        }
    }

    override fun run() {
        // Returns at once when openManagementSocket was not called or failed.
        val server = serverSocket ?: return
        try {
            // Blocks until the process connects. Only one client is served per run.
            val client = server.accept()
            socket = client
            // State notifications are off until asked for.
            send("state on\n")
            val reader = client.inputStream.bufferedReader()
            while (true) {
                val line = reader.readLine() ?: break
                // Each read replaces the previous descriptors, so they are collected after every
                // line.
                client.ancillaryFileDescriptors?.let { fileDescriptors.addAll(it) }
                try {
                    // A line whose handler throws is logged and skipped, and reading goes on.
                    processLine(line)
                } catch (e: RuntimeException) {
                    Log.e(TAG, "Cannot handle '$line'", e)
                }
            }
        } catch (e: IOException) {
            Log.i(TAG, "Management interface closed: ${e.message}")
        } finally {
            // The listener is closed first, then the accepted client.
            close()
            try {
                socket?.close()
            } catch (e: IOException) {
                // Closing only.
            }
        }
    }

    /**
     * Real-time notifications look like `>TYPE:text`; the handlers get the text after the colon.
     * Replies to this side's commands (SUCCESS:, ERROR:) need nothing.
     */
    private fun processLine(line: String) {
        if (!line.startsWith(">")) return
        // Example: ">STATE:123,CONNECTED,SUCCESS" gives type "STATE" and text
        // "123,CONNECTED,SUCCESS".
        val type = line.substring(1).substringBefore(':')
        // The split is at the first colon only, so the text may hold further colons.
        val text = line.substringAfter(':')
        val handler: HostResolver = when (type) {
            "HOLD" -> {
                // While paused the hold is left in place, and the process waits until start
                // releases it.
                if (!paused) send("hold release\n")
                return
            }
            "PASSWORD" -> AuthCredentialsHandler(credentials)
            // While paused the process reports its restart, which is not a new connection state.
            "STATE" -> StateReportHandler(connected || paused)
            "NEED-OK" -> TunnelCommandHandler(socket ?: return, tunnelManager, fileDescriptors)
            "PROXY" -> ProxyNoneHandler()
            else -> return
        }
        // Replies are written in the order the handler returns them.
        handler.handleCommand(text).forEach { send(it) }
        // The second field of the text is the state name. It is ignored while paused, so the
        // restart's states do not count.
        if (type == "STATE" && !paused) connected = text.split(",").getOrNull(1) == "CONNECTED"
    }

    /** Writes a command; a socket the process has closed leaves nothing to tell it. */
    @Synchronized
    private fun send(command: String) {
        try {
            // Before a client has connected, socket is null and the command is dropped.
            socket?.outputStream?.write(command.toByteArray())
        } catch (e: IOException) {
            Log.i(TAG, "Cannot send ${command.trim()}: ${e.message}")
        }
    }

    /** Resumes a paused session once the network is back. */
    override fun start() {
        // A missing checker counts as ready, since null is not false.
        if (!paused || statusChecker?.isReady() == false) return
        paused = false
        // Connected stays false until the next STATE report says CONNECTED.
        connected = false
        send("hold release\n")
    }

    /**
     * Pauses the session while there is no network: the process restarts and waits on its hold
     * until [start].
     */
    override fun stop() {
        // With no checker the session always pauses, since null is not true.
        if (paused || statusChecker?.isReady() == true) return
        paused = true
        // The hold goes in before SIGUSR1, so the restart stops at the hold instead of
        // reconnecting.
        send("hold on\n")
        send("signal SIGUSR1\n")
        // NO_NETWORK is published from here.
        ConnectionStatusNotifier.dispatchStatus(OpenVPNConnectionStatus.NO_NETWORK)
    }

    /**
     * Called with a network up: a paused session resumes; on another network ([sameNetwork] false)
     * a connected one reconnects through it.
     */
    override fun onNetworkChange(sameNetwork: Boolean) {
        if (paused) {
            start()
        } else if (!sameNetwork && connected) {
            connected = false
            send("signal SIGUSR1\n")
        }
    }

    override fun setStatusChecker(statusChecker: VpnReadinessChecker) {
        this.statusChecker = statusChecker
    }

    /** Tells the process to exit and stops listening for it. */
    fun shutdown() {
        // SIGTERM is sent while the client socket is still open; close only stops the listener,
        // and run closes the client when the process goes.
        send("signal SIGTERM\n")
        close()
    }

    /**
     * This shares the instance lock with send, so closing never interleaves with a command being
     * written.
     */
    @Synchronized
    private fun close() {
        try {
            serverSocket?.close()
            boundSocket?.close()
        } catch (e: IOException) {
            // Closing only.
        }
        // Clearing both lets openManagementSocket bind anew.
        serverSocket = null
        boundSocket = null
    }

    private companion object {
        const val TAG = "VpnTunnelRunner"
    }
}
