/*
 * VpnService that runs one VpnSession at a time and reports status into BaseOpenVPNManager's
 * shared stream. Each start command replaces the session and opens its management socket. It then
 * either shuts down, for disconnect actions, or starts the sinkhole and the session. Status
 * changes arrive through ConnectionStatusNotifier, registered in onCreate and cleared in
 * onDestroy. Each one publishes a snapshot built from VpnSessionStore and refreshes the foreground
 * notification, which reuses id 420 so every call replaces the same notification.
 */
package com.valtavo.network.vpn.connection

import android.content.Intent
import android.net.VpnService
import com.valtavo.network.general.entities.OpenVPNConnection
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.status.connection.ConnectionStatusListener
import com.valtavo.network.general.status.connection.ConnectionStatusNotifier
import com.valtavo.network.notifications.StatusNotificationFactory
import com.valtavo.network.storage.ConnectionSettingsStore
import com.valtavo.network.storage.VpnSessionStore
import com.valtavo.network.vpnservice.VpnServiceHolder

public class OpenVPNService : VpnService(), ConnectionStatusListener {
    /**
     * Set on each start command and reported only in NOT_CONNECTED snapshots, as
     * requestedDisconnect.
     */
    private var disconnectFromNotification: Boolean = false
    private var session: VpnSession? = null
    private val sinkhole by lazy { VpnServiceHolder(this) }
    private val notificationBuilder by lazy {
        StatusNotificationFactory(this)
    }
    private var connectionStatus: OpenVPNConnectionStatus = OpenVPNConnectionStatus.NOT_CONNECTED

    /**
     * A NOT_CONNECTED snapshot carries only the status and the notification-disconnect flag. Any
     * other status adds virtual IP, server and source read from VpnSessionStore, whose server and
     * source BaseOpenVPNManager.saveSettings stores.
     */
    private fun buildConnection(): OpenVPNConnection {
        return if (connectionStatus == OpenVPNConnectionStatus.NOT_CONNECTED) {
            OpenVPNConnection(
                connectionStatus = connectionStatus,
                requestedDisconnect = disconnectFromNotification
            )
        } else {
            OpenVPNConnection(
                virtualIp = VpnSessionStore.getVirtualIP(this),
                server = VpnSessionStore.getServer(this),
                connectionSource = VpnSessionStore.getConnectionSource(this),
                connectionStatus = connectionStatus
            )
        }
    }

    /**
     * The sinkhole is stopped only for NOT_CONNECTED, so after AUTH_FAILED it is left running. The
     * final status is published before the session stops.
     */
    private fun shutdown(connectionStatus: OpenVPNConnectionStatus) {
        if (connectionStatus == OpenVPNConnectionStatus.NOT_CONNECTED) {
            sinkhole.stop()
        }

        updateStatus(connectionStatus)

        session?.stop()
        stopForeground(true)
        stopSelf()
    }

    private fun updateStatus(connectionStatus: OpenVPNConnectionStatus) {
        // Assigned first because buildConnection reads the field.
        this.connectionStatus = connectionStatus
        BaseOpenVPNManager.connectionStream.onNext(buildConnection())
    }

    override fun onStatusChanged(connectionStatus: OpenVPNConnectionStatus) {
        // NOT_CONNECTED from the notifier is ignored; only shutdown publishes it. CONNECTED stops
        // the sinkhole before publishing, AUTH_FAILED tears the service down, and every other
        // status is published and shown.
        when (connectionStatus) {
            OpenVPNConnectionStatus.NOT_CONNECTED -> {}
            OpenVPNConnectionStatus.CONNECTED -> {
                sinkhole.stop()
                updateStatus(connectionStatus)
                startForeground(420, notificationBuilder.buildNotification(connectionStatus))
            }
            OpenVPNConnectionStatus.AUTH_FAILED -> {
                shutdown(OpenVPNConnectionStatus.AUTH_FAILED)
            }
            else -> {
                updateStatus(connectionStatus)
                startForeground(420, notificationBuilder.buildNotification(connectionStatus))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ConnectionStatusNotifier.setListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ConnectionStatusNotifier.clearListener()
    }

    override fun onRevoke() {
        shutdown(OpenVPNConnectionStatus.NOT_CONNECTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service launched with startForegroundService has to enter the foreground promptly, so
        // this happens before any other work.
        startForeground(420, notificationBuilder.buildNotification(connectionStatus))

        // The old session is stopped before a replacement is created, so at most one runs per
        // service.
        session?.stop()
        session = VpnSession(this)

        // Evaluated as (system start with no stored credentials) or a session whose management
        // socket cannot be opened; either stops the service.
        val shouldShutdown = intent?.action == SERVICE_INTERFACE && VpnSessionStore.getCredentials(this) == null || !session!!.openManagementSocket()

        // Set before the shutdown paths so the NOT_CONNECTED snapshot carries the flag.
        disconnectFromNotification = intent?.action == "DisconnectFromNotification"

        if (shouldShutdown) {
            stopSelf()
            return START_NOT_STICKY
        }

        // Both disconnect actions publish NOT_CONNECTED, stop the service and ask not to be
        // restarted.
        return if (listOf("DisconnectFromNotification", "DisconnectManually").contains(intent?.action)) {
            shutdown(OpenVPNConnectionStatus.NOT_CONNECTED)
            START_NOT_STICKY
        } else {
            if (!ConnectionSettingsStore.isKillSwitchEnabled(this)) {
                sinkhole.stop()
            }

            startForeground(420, notificationBuilder.buildNotification(connectionStatus))
            // The sinkhole starts before the session; onStatusChanged stops it once CONNECTED
            // arrives.
            sinkhole.start()
            session!!.start()

            START_STICKY
        }
    }
}
