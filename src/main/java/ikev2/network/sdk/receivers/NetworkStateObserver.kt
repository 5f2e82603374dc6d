/*
 * Detects a dead network by merging network callbacks, a five-minute timer and screen-on
 * broadcasts into one trigger. Each trigger runs a socket probe on the io scheduler. A timed-out
 * probe starts IKEv2VPNService with the NETWORK_UNAVAILABLE action. unregisterNetworkCallback
 * disposes the subscription and unregisters both the callback and the receiver.
 */
package ikev2.network.sdk.receivers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

import androidx.core.content.ContextCompat

import ikev2.network.sdk.network.vpn.IKEv2VPNService
import ikev2.network.sdk.utils.NETWORK_UNAVAILABLE

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

class NetworkStateObserver(private val context: Context): ConnectivityManager.NetworkCallback() {

    private val screenStateReceiver = ScreenStateReceiver()
    private val networkSubject = PublishSubject.create<Network>()

    private val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!
    /**
     * Starts as an already disposed placeholder, so unregisterNetworkCallback can dispose it even
     * if registration never ran.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun onLost(network: Network) {
        networkSubject.onNext(network)
    }

    override fun onAvailable(network: Network) {
        networkSubject.onNext(network)
    }

    fun registerNetworkCallback() {
        // combineLatest emits only after every source has emitted once. The timer and the seeded
        // screen subject emit at once, so nothing fires until the first network callback arrives.
        // Bursts within 500 ms collapse into one event, and skip(1) then drops the first settled
        // event.
        disposable = Observable.combineLatest(networkSubject, Observable.interval(0L, 5L,
                TimeUnit.MINUTES), screenStateReceiver.screenStateBehaviourSubject) { _, _, _ -> }
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .skip(1)
                .switchMapSingle {
                    // switchMapSingle abandons a probe still running when a newer event arrives,
                    // so only the latest result is used. Only false, meaning a timeout, passes the
                    // filter below.
                    pingGoogle()
                }
                .filter { networkAvailable -> networkAvailable == false }
                .subscribe {
                    val serviceIntent = Intent(context, IKEv2VPNService::class.java)
                    serviceIntent.action = NETWORK_UNAVAILABLE
                    context.startService(serviceIntent)
                }
        // Screen-on broadcasts feed the receiver's BehaviorSubject, so turning the screen on
        // triggers a fresh probe.
        context.registerReceiver(screenStateReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        // An empty NetworkRequest matches any network, so gaining or losing any network feeds
        // networkSubject.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), this)
    }

    fun unregisterNetworkCallback() {
        disposable.dispose()
        disposable = Disposables.disposed()
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (e: Exception) {
            // OK to ignore
        }
        try {
            context.unregisterReceiver(screenStateReceiver)
        } catch (e: Exception) {
            // OK to ignore
        }
    }

    private fun pingGoogle() = Single.create<Boolean> { emitter ->
        val pingSocket = Socket()
        try {
            // Probes port 53 with a 5000 ms connect timeout. The host can be overridden through
            // the ikev2.probe.host system property.
            pingSocket.connect(InetSocketAddress(System.getProperty("ikev2.probe.host", "8.8.8.8"), 53), 5000)
            emitter.onSuccess(true) // Connection established
        } catch (e: SocketTimeoutException) {
            emitter.onSuccess(false) // Timeout => network dead
        } catch (e: Throwable) {
            // Only a timeout counts as no network. A refused connection or any other error still
            // reports true.
            emitter.onSuccess(true) // Unexpected exception => network living
        } finally {
            pingSocket.close()
        }
    }

}
