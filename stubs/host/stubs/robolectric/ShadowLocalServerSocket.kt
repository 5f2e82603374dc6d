// Stand-in: a Robolectric shadow, registered in robolectric.properties, for what the host lacks (README, "Stand-ins").
package stubs.robolectric

import android.net.LocalServerSocket
import android.net.LocalSocket
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.io.FileDescriptor
import java.io.IOException
import java.nio.channels.ServerSocketChannel

/**
 * Stand-in for the device's android.net.LocalServerSocket, which Robolectric cannot create: made
 * from the descriptor of a LocalSocket bound to a filesystem path (ShadowLocalSocket), it accepts
 * the JDK unix-domain connections that reach that path.
 */
@Implements(LocalServerSocket::class)
class ShadowLocalServerSocket {
    private var listener: ServerSocketChannel? = null

    @Implementation
    protected fun __constructor__(fd: FileDescriptor) {
        // Only descriptors bound through ShadowLocalSocket work here; Android listens on any bound
        // descriptor.
        listener = ShadowLocalSocket.listenerFor(fd) ?: throw IOException("not a bound socket")
    }

    @Implementation
    protected fun accept(): LocalSocket {
        val connection = (listener ?: throw IOException("socket closed")).accept()
        val socket = LocalSocket()
        Shadow.extract<ShadowLocalSocket>(socket).channel = connection
        return socket
    }

    @Implementation
    protected fun close() {
        listener?.close()
    }
}
