/*
 * Acts as the app-side entry point: it stores a connection configuration, drives IKEv2VPNService
 * through intents, and exposes connection state from a process-wide BehaviorSubject. connect
 * checks VPN consent first and then persists the configuration before starting the service, so the
 * service reads it back from preferences. disconnect sends DISCONNECT_MANUALLY only when the
 * current state is not DISCONNECTED. Subclasses may extend applyConfiguration but must call super.
 */
package ikev2.network.sdk.network.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import com.getkeepsafe.relinker.ReLinker
import ikev2.network.sdk.config.ConfigurationParser
import ikev2.network.sdk.config.IKEv2ConnectionConfiguration
import ikev2.network.sdk.entities.IKEv2Connection
import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.utils.DISCONNECT_MANUALLY
import ikev2.network.sdk.utils.preferences.ConfigurationPreferences
import ikev2.network.sdk.utils.preferences.ConnectionPreferences
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

open class BaseIKEv2VPNManager(protected val context: Context) {

    companion object {
        private val DEFAULT = IKEv2Connection.createWithConnectionStatus(IKEv2ConnectionStatus.DISCONNECTED)
        /**
         * This subject is shared by every manager in the process, and a new subscriber first
         * receives the latest value, which is DISCONNECTED until another value is published.
         */
        internal val connectionSubject = BehaviorSubject.createDefault(DEFAULT)

        @JvmStatic
        fun initialize(context: Context) {
            // Loads the native library that backs the service's external functions; it has to run
            // before the service calls them.
            ReLinker.loadLibrary(context, "androidbridge")
        }

    }

    fun getCurrentConnection(): IKEv2Connection {
        return connectionSubject.value ?: DEFAULT
    }


    @CallSuper
    open fun applyConfiguration(connectionConfiguration: IKEv2ConnectionConfiguration) {
        ConfigurationPreferences.setSchemeHost(context, connectionConfiguration.schemeHost)
        ConnectionPreferences.setLastConnectionSource(context, connectionConfiguration.source)
        ConnectionPreferences.setLastConnectedServer(context, connectionConfiguration.server)
        ConfigurationPreferences.setConnectionIcons(context, connectionConfiguration.connectionIcons)
        ConnectionPreferences.setConnectionNotificationTitle(context, connectionConfiguration.notificationTitle)
        // The parsed result is stored in preferences, and the service reads it back and passes it
        // to initiate.
        ConfigurationPreferences.setConnectionConfiguration(
            context,
            ConfigurationParser.parseConfiguration(connectionConfiguration)
        )
    }

    fun getConnectionObservable(suppressDuplicateConnections: Boolean = true): Observable<IKEv2Connection> {
        return connectionSubject.run {
            // Delivery moves to the IO scheduler; with suppression, consecutive values that are
            // equal by equals are emitted once.
            observeOn(Schedulers.io()).run {
                if (suppressDuplicateConnections) {
                    distinctUntilChanged()
                } else {
                    this
                }
            }
        }
    }

    fun connect(connectionConfiguration: IKEv2ConnectionConfiguration) {
        // prepare returns a non-null intent while the user has not granted VPN consent; in that
        // case only the status is published and nothing is stored or started.
        val shouldNotifyVPNPermission = VpnService.prepare(context) != null
        if (shouldNotifyVPNPermission) {
            connectionSubject.onNext(IKEv2Connection.createWithConnectionStatus(IKEv2ConnectionStatus.VPN_PERMISSION_NOT_GRANTED))
            return
        }
        applyConfiguration(connectionConfiguration)
        // The service calls startForeground at the start of onStartCommand, as
        // startForegroundService requires.
        ContextCompat.startForegroundService(context, Intent(context, IKEv2VPNService::class.java))
    }

    fun disconnect() {
        // When the state is already DISCONNECTED, no intent is sent.
        if (getCurrentConnection().connectionStatus != IKEv2ConnectionStatus.DISCONNECTED) {
            val intent = Intent(context, IKEv2VPNService::class.java).apply {
                action = DISCONNECT_MANUALLY
            }
            ContextCompat.startForegroundService(context, intent)
        }
    }

}
