/*
 * Turns screen-on and connectivity broadcasts into start, stop and network-change calls on a
 * VpnConnectionController, and answers its readiness queries. A three-state machine drives this.
 * When no active network remains, the receiver enters PENDING_DISCONNECT and schedules a stop 3
 * seconds later on the main thread. A connected network arriving first cancels that stop. The last
 * connected network's type and extra info are kept, so a return to the same network can be told
 * apart from a switch.
 */
package com.valtavo.network.vpn.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit

class NetworkChangeReceiver(
    private val management: VpnConnectionController
) : BroadcastReceiver(), VpnReadinessChecker {
    /**
     * Starts already disposed, so dispose calls made before any timer exists are harmless no-ops.
     */
    private var disposable: Disposable = Disposables.disposed()
    private enum class ConnectionState {
        SHOULD_BE_CONNECTED,
        PENDING_DISCONNECT,
        DISCONNECTED
    }
    /**
     * Starts DISCONNECTED, so isReady is false until a connected network has been seen.
     */
    private var state: ConnectionState = ConnectionState.DISCONNECTED
    private var lastNetworkInfo: NetworkInfo? = null

    init {
        management.setStatusChecker(this)
    }

    /**
     * The state becomes PENDING_DISCONNECT at subscription, immediately; the timer fires on the
     * main thread after 3 seconds.
     */
    private fun scheduleDisconnect() {
        disposable = Completable.complete()
            .doOnSubscribe { state = ConnectionState.PENDING_DISCONNECT }
            .delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // Skips the stop if a network came back during the delay, since
                // handleNetworkChange sets SHOULD_BE_CONNECTED.
                if (state == ConnectionState.PENDING_DISCONNECT) {
                    state = ConnectionState.DISCONNECTED
                    management.stop()
                }
            }
    }

    /**
     * With no previous network, lastNetworkInfo?.type is null and never equals an Int type, so the
     * first network always counts as new.
     */
    private fun isSameNetwork(networkInfo: NetworkInfo) =
        lastNetworkInfo?.type == networkInfo.type &&
                lastNetworkInfo?.extraInfo == networkInfo.extraInfo

    private fun handleNetworkChange(networkInfo: NetworkInfo) {
        // Captured before the next line overwrites the state.
        val wasPendingDisconnect = state == ConnectionState.PENDING_DISCONNECT
        state = ConnectionState.SHOULD_BE_CONNECTED

        val isSameNetwork = isSameNetwork(networkInfo)

        // Because state was just set, isReady() is true here and the second branch runs whenever
        // the first does not. Pending stop with the same network gives onNetworkChange(true).
        // Pending with a new network gives onNetworkChange(false), as does no pending stop with a
        // new network. No pending stop with the same network gives start().
        when {
            wasPendingDisconnect && isSameNetwork -> {
                disposable.dispose()
                disposable = Disposables.disposed()
                management.onNetworkChange(true)
                // Returning skips saving networkInfo, which matches the stored one by type and
                // extra info anyway.
                return
            }
            isReady() -> {
                disposable.dispose()
                disposable = Disposables.disposed()
                // A new network, or a pending stop, is passed on as a network change; an unchanged
                // network restarts it.
                if (wasPendingDisconnect || !isSameNetwork) management.onNetworkChange(isSameNetwork) else management.start()
            }
        }

        lastNetworkInfo = networkInfo
    }

    private fun checkNetwork(context: Context) {
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        // A connected network is handled, a null active network schedules a stop, and a non-null
        // but unconnected one is ignored.
        val networkInfo = connectivityManager?.activeNetworkInfo
        when {
            networkInfo?.isConnected == true -> handleNetworkChange(networkInfo)
            networkInfo == null -> scheduleDisconnect()
        }
    }

    override fun isReady(): Boolean {
        return state == ConnectionState.SHOULD_BE_CONNECTED
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            // Screen-on cancels any pending timer. If the state is not SHOULD_BE_CONNECTED, the
            // controller is stopped at once; the state stays PENDING_DISCONNECT or DISCONNECTED.
            Intent.ACTION_SCREEN_ON -> {
                disposable.dispose()
                disposable = Disposables.disposed()
                if (!isReady()) {
                    management.stop()
                }
            }
            ConnectivityManager.CONNECTIVITY_ACTION -> checkNetwork(context)
        }
    }
}
