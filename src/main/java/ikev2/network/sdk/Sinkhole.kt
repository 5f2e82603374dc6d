/*
 * Routes all device traffic into a VPN interface and discards it, except traffic from this app.
 * clogTraffic establishes the interface, and dropPackets then reads and drops packets on an IO
 * thread. unclogTraffic disposes the shared disposable, which closes the descriptor and ends that
 * loop. The disposable also acts as the active flag.
 */
package ikev2.network.sdk

import android.net.VpnService
import android.os.ParcelFileDescriptor

import ikev2.network.sdk.utils.MAXIMUM_MTU

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import java.nio.ByteBuffer

@Suppress("BlockingMethodInNonBlockingContext")
internal class Sinkhole {

	/**
	 * Starts disposed so that the first clogTraffic call proceeds, and unclogTraffic resets it to
	 * disposed.
	 */
	private var disposable : Disposable = Disposables.disposed()

	private fun dropPackets(parcelFileDescriptor: ParcelFileDescriptor) {
		// Sized to the MTU set on the interface, so one read holds a whole packet.
		val byteBuffer = ByteBuffer.allocate(MAXIMUM_MTU)
		// Read and drop packets
		val inputStream = ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor)
		// Read errors, including those raised once the descriptor is closed, are swallowed here
		// and by onErrorComplete, so the stream just ends.
		disposable = Completable.create {
			try {
				while (!it.isDisposed) {
					inputStream.channel.read(byteBuffer)
					byteBuffer.clear()
				}
			} catch (e : Exception) {

			}
		}
			.subscribeOn(Schedulers.io())
			.doOnDispose {
				parcelFileDescriptor.close()
			}
			.onErrorComplete()
			.subscribe()
	}

	fun clogTraffic(vpnService: VpnService, session: String) {
		// While packets are already being dropped, no second interface is created.
		if (!disposable.isDisposed) return
		try {
			// Create a new interface using the VPNService builder
			val builder = vpnService.Builder()
			val parcelFileDescriptor = builder
				.addDisallowedApplication(vpnService.getPackageName())
				.setSession(session)
				.addDnsServer("2001:4860:4860::8888")
				.addDnsServer("8.8.8.8")
				.addAddress("10.0.0.2", 32)
				.addAddress("fd00::1", 64)
				.setBlocking(true)
				.setMtu(MAXIMUM_MTU)
				.addRoute("0.0.0.0", 0)
				.addRoute("::", 0)
				.establish()
			// establish returns null when the app is not prepared for VPN use, and then nothing is
			// dropped.
			if (parcelFileDescriptor != null) {
				dropPackets(parcelFileDescriptor)
			}
		} catch (e : Exception) {

		}
	}

	fun unclogTraffic() {
		disposable.dispose()
		disposable = Disposables.disposed()
	}

}
