// Stand-in: a Robolectric shadow, registered in robolectric.properties, for what the host lacks (README, "Stand-ins").
package stubs.robolectric

import android.net.LinkAddress
import android.net.RouteInfo
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.android.internal.net.VpnConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.InetAddress

/**
 * Stand-in for the device's VpnService.Builder where Robolectric lacks it: the String overloads of
 * addAddress, addRoute and addDnsServer (the framework parses them with the Android-only
 * InetAddress.parseNumericAddress), the app check of addDisallowedApplication, and establish(),
 * which returns null here. establish() opens a descriptor in place of the TUN interface: a FIFO, so
 * reads block until it is closed, as a quiet tunnel's do. Each established tunnel is kept in
 * [tunnels] so tests can read what it holds.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {

    /** What an established tunnel holds: addresses and routes as "address/prefix". */
    class Tunnel(
        val session: String?,
        val addresses: List<String>,
        val routes: List<String>,
        val dnsServers: List<String>,
        val mtu: Int,
        val disallowedApplications: List<String>,
        val descriptor: ParcelFileDescriptor,
    ) {
        /** False once the descriptor was closed or handed over (detached). */
        val isOpen get() = descriptor.fileDescriptor.valid()
    }

    @RealObject
    private lateinit var realBuilder: VpnService.Builder

    /**
     * InetAddress.getByName also resolves host names, whereas Android's parseNumericAddress throws
     * IllegalArgumentException for them.
     */
    @Implementation
    protected fun addAddress(address: String, prefixLength: Int): VpnService.Builder =
        realBuilder.addAddress(InetAddress.getByName(address), prefixLength)

    @Implementation
    protected fun addRoute(address: String, prefixLength: Int): VpnService.Builder =
        realBuilder.addRoute(InetAddress.getByName(address), prefixLength)

    @Implementation
    protected fun addDnsServer(address: String): VpnService.Builder =
        realBuilder.addDnsServer(InetAddress.getByName(address))

    /** The framework asks the package service, which Robolectric lacks, whether the app exists. */
    @Implementation
    protected fun verifyApp(packageName: String) {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }

    @Implementation
    protected fun establish(): ParcelFileDescriptor {
        // This establishes even without VPN permission, whereas Android returns null when the app
        // is not prepared.
        val config = ReflectionHelpers.getField<VpnConfig>(realBuilder, "mConfig")
        val addresses = ReflectionHelpers.getField<List<LinkAddress>>(realBuilder, "mAddresses")
        val routes = ReflectionHelpers.getField<List<RouteInfo>>(realBuilder, "mRoutes")
        val fifo = File.createTempFile("tun", null).apply { delete() }
        check(ProcessBuilder("mkfifo", fifo.path).start().waitFor() == 0) { "mkfifo failed" }
        val descriptor = TunDescriptor(ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE))
        fifo.delete() // the open descriptor keeps the FIFO alive
        tunnels.add(Tunnel(config.session, addresses.map { it.toString() },
            routes.map { it.destination.toString() }, config.dnsServers.orEmpty().toList(), config.mtu,
            config.disallowedApplications.orEmpty().toList(), descriptor))
        return descriptor
    }

    /**
     * Robolectric's ParcelFileDescriptor cannot detach (libcore asks for Android-only FileDescriptor
     * members): this one hands its descriptor over as a device does, and no longer owns it.
     */
    private class TunDescriptor(wrapped: ParcelFileDescriptor) : ParcelFileDescriptor(wrapped) {
        override fun detachFd(): Int {
            val descriptor = fileDescriptor
            val fd = ReflectionHelpers.getField<Int>(descriptor, "fd")
            // FileDescriptor.set(-1) also drops the cleaner that would close the number later.
            ReflectionHelpers.callInstanceMethod<Any>(descriptor, "set",
                ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, -1))
            return fd
        }
    }

    companion object {
        /** Every tunnel established since tests last cleared the list, oldest first. */
        @JvmStatic
        val tunnels: MutableList<Tunnel> = java.util.Collections.synchronizedList(ArrayList())
    }
}
