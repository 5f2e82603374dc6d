/*
 * Runs the native IKEv2 daemon inside a VpnService and turns its state reports into connection
 * statuses and a foreground notification. Each start command first refreshes the notification and
 * tears down any running daemon, then chooses to reconnect, stop or report no network based on the
 * intent action. connect initializes the daemon with a VpnBuilderHelper and starts the stored
 * configuration, and retries initialization every 15 seconds if it fails. Native state codes
 * arrive through updateStatus, and subclasses observe changes in onConnectionStatusChanged, which
 * reconnects on NO_NETWORK.
 */
package ikev2.network.sdk.network.vpn

import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import ikev2.network.sdk.entities.IKEv2Connection
import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.network.tools.VpnBuilderHelper
import ikev2.network.sdk.notification.NotificationBuilder
import ikev2.network.sdk.receivers.NetworkStateObserver
import ikev2.network.sdk.utils.DISCONNECT_FROM_NOTIFICATION
import ikev2.network.sdk.utils.DISCONNECT_MANUALLY
import ikev2.network.sdk.utils.NETWORK_UNAVAILABLE
import ikev2.network.sdk.utils.StateMapper
import ikev2.network.sdk.utils.preferences.ConfigurationPreferences
import ikev2.network.sdk.utils.preferences.ConnectionPreferences
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.File
import java.util.concurrent.TimeUnit

private const val LOG_FILE = "logfile.txt"
private const val NOTIFICATION_ID = 420

abstract class BaseIKEv2VPNService : VpnService() {

    /**
     * This flag guards deinitializeCharon so it runs only after a successful initialization, and
     * it keeps connect from initializing twice.
     */
    private var wasCharonInitializedSuccessfully = false
    private var wasDisconnectedFromNotification = false
    private var connectionStatus = IKEv2ConnectionStatus.DISCONNECTED
    /**
     * Holds the pending retry timer; it starts out disposed so that calling dispose on it has no
     * effect.
     */
    private var disposable: Disposable = Disposables.disposed()
    /**
     * Main-thread handler: dropConnection and reconnect post their work here, so it runs after the
     * current call has returned.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val notificationBuilder by lazy { NotificationBuilder(this) }
    private val networkStateObserver by lazy { NetworkStateObserver(this) }

    override fun onCreate() {
        super.onCreate()
        registerNetworkStateObserver()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateNotification()
        // Every command starts from a torn-down daemon, so even NETWORK_UNAVAILABLE ends the
        // running session.
        deinitializeCharonIfNeeded()
        wasDisconnectedFromNotification = intent?.action == DISCONNECT_FROM_NOTIFICATION
        // A stored last server means there is something to connect to; without one, a plain start
        // stops the service.
        val shouldReconnect = ConnectionPreferences.getLastConnectedServer(this) != null
        return when (intent?.action) {
            NETWORK_UNAVAILABLE -> {
                // For example, NETWORK_UNAVAILABLE sets NO_NETWORK. The base
                // onConnectionStatusChanged then posts reconnect, which initializes again and
                // shows CONNECTING.
                updateConnectionStatus(IKEv2ConnectionStatus.NO_NETWORK)
                START_STICKY
            }
            DISCONNECT_FROM_NOTIFICATION,
            DISCONNECT_MANUALLY -> {
                dropConnection()
                START_NOT_STICKY
            }
            else -> {
                if (shouldReconnect) {
                    connect()
                    START_STICKY
                } else {
                    dropConnection()
                    START_NOT_STICKY
                }
            }
        }
    }

    override fun onRevoke() {
        dropConnection()
    }

    override fun onDestroy() {
        unregisterNetworkStateObserver()
        disposable.dispose()
        disposable = Disposables.disposed()
    }

    private fun connect() {
        // Cancels any pending retry so that at most one timer is live.
        disposable.dispose()
        disposable = Disposables.disposed()
        updateConnectionStatus(IKEv2ConnectionStatus.CONNECTING)
        if (wasCharonInitializedSuccessfully) {
            return
        }
        // The helper is handed to native code, which calls its builder methods back to create the
        // tunnel; the log is written to logfile.txt in filesDir.
        wasCharonInitializedSuccessfully = initializeCharon(
            VpnBuilderHelper(this),
            File(filesDir, LOG_FILE).absolutePath,
            filesDir.absolutePath
        )
        if (wasCharonInitializedSuccessfully) {
            initiate(ConfigurationPreferences.getConnectionConfiguration(this))
        } else {
            // Retry initialization after a delay
            disposable = Observable.timer(15, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    connect()
                }
        }

    }

    private fun dropConnection(status: IKEv2ConnectionStatus = IKEv2ConnectionStatus.DISCONNECTED) {
        // Unlike updateConnectionStatus, this does not refresh the notification; it removes it and
        // stops the service after publishing the final status.
        handler.post {
            deinitializeCharonIfNeeded()
            this.connectionStatus = status
            onConnectionStatusChanged(connectionStatus)
            stopForeground(true)
            stopSelf()
        }
    }

    private fun registerNetworkStateObserver() {
        unregisterNetworkStateObserver()
        networkStateObserver.registerNetworkCallback()
    }

    private fun unregisterNetworkStateObserver() {
        networkStateObserver.unregisterNetworkCallback()
    }

    private fun updateConnectionStatus(status: IKEv2ConnectionStatus) {
        this.connectionStatus = status
        updateNotification()
        onConnectionStatusChanged(status)
    }

    @CallSuper
    protected open fun onConnectionStatusChanged(connectionStatus: IKEv2ConnectionStatus) {
        // Overrides must call super, or a loss of network no longer triggers a reconnect.
        if (connectionStatus == IKEv2ConnectionStatus.NO_NETWORK) {
            reconnect()
        }
    }

    private fun updateNotification() {
        // Reusing NOTIFICATION_ID replaces the existing notification instead of adding a new one.
        startForeground(NOTIFICATION_ID, notificationBuilder.buildNotification(connection))
    }

    protected fun reconnect() {
        handler.post {
            deinitializeCharonIfNeeded()
            connect()
        }
    }

    private fun deinitializeCharonIfNeeded() {
        if (wasCharonInitializedSuccessfully) {
            deinitializeCharon()
            wasCharonInitializedSuccessfully = false
        }
    }

    /**
     * When disconnected, only the status and the notification flag are reported; otherwise source,
     * server and virtual IP are read from preferences and the flag is false.
     */
    protected val connection
        get() = when (connectionStatus) {
            IKEv2ConnectionStatus.DISCONNECTED -> IKEv2Connection(
                source = null,
                server = null,
                virtualIPAddress = null,
                connectionStatus = connectionStatus,
                wasDisconnectedFromNotification = wasDisconnectedFromNotification
            )
            else -> IKEv2Connection(
                source = ConnectionPreferences.getLastConnectionSource(this),
                server = ConnectionPreferences.getLastConnectedServer(this),
                virtualIPAddress = ConnectionPreferences.getLastVirtualIP(this),
                connectionStatus = connectionStatus,
                wasDisconnectedFromNotification = false
            )
        }

    // Invoked from native code with the raw connection state.
    private fun updateStatus(status: Int) {
        // A DISCONNECTED report from native code changes nothing here. UNAUTHORIZED stops the
        // service with that status. Any other state is published and refreshes the notification.
        val mappedStatus = StateMapper.mapState(status)
        when (mappedStatus) {
            IKEv2ConnectionStatus.DISCONNECTED -> return
            IKEv2ConnectionStatus.UNAUTHORIZED -> dropConnection(mappedStatus)
            else -> updateConnectionStatus(mappedStatus)
        }
    }


    /**
     * Returns whether the daemon started; false triggers the 15-second retry in connect.
     */
    private external fun initializeCharon(localTunCreator: VpnBuilderHelper, logFile: String, appDir: String): Boolean

    private external fun deinitializeCharon()

    private external fun initiate(configuration: String)
}
