// Stand-in: a Robolectric shadow, registered in robolectric.properties, for what the host lacks (README, "Stand-ins").
package stubs.robolectric

import android.net.LocalSocket
import android.net.LocalSocketAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileDescriptor
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.Collections
import java.util.WeakHashMap

/**
 * Stand-in for the device's android.net.LocalSocket, which Robolectric cannot create ("socket not
 * created"): filesystem-namespace unix sockets over the JDK's (java.nio.channels with
 * UnixDomainSocketAddress). No descriptors travel: those given to send are dropped, none arrive.
 * A bound socket listens, as it does when a LocalServerSocket is made from its descriptor.
 * The host takes socket paths of up to 107 bytes, which a device's cache dir stays within and the
 * deep temp dirs of Robolectric's runs do not: a longer path becomes a symbolic link to a socket in
 * a short temp dir, which clients reach through the link from the path's directory (ovpnexec.c).
 */
@Implements(LocalSocket::class)
class ShadowLocalSocket {
    /** The connection, for a socket that LocalServerSocket.accept returned. */
    internal var channel: SocketChannel? = null
    private var listener: ServerSocketChannel? = null
    private var linkTarget: Path? = null
    private val descriptor = FileDescriptor()

    @Implementation
    protected fun bind(endpoint: LocalSocketAddress) {
        if (endpoint.namespace != LocalSocketAddress.Namespace.FILESYSTEM) {
            throw IOException("Only filesystem-namespace addresses are supported here")
        }
        listener = ServerSocketChannel.open(StandardProtocolFamily.UNIX)
            .bind(UnixDomainSocketAddress.of(socketPath(endpoint.name)))
        listeners[descriptor] = listener
    }

    private fun socketPath(name: String): Path {
        if (name.toByteArray().size <= 107) return Path.of(name)
        val target = Files.createTempDirectory("lsock").resolve("s")
        Files.createSymbolicLink(Path.of(name), target)
        linkTarget = target
        return target
    }

    @Implementation
    protected fun getFileDescriptor(): FileDescriptor = descriptor

    @Implementation
    protected fun getInputStream(): InputStream = ChannelInput(connected())

    @Implementation
    protected fun getOutputStream(): OutputStream = ChannelOutput(connected())

    @Implementation
    protected fun setFileDescriptorsForSend(fds: Array<FileDescriptor>?) {
    }

    @Implementation
    protected fun getAncillaryFileDescriptors(): Array<FileDescriptor>? = null

    @Implementation
    protected fun close() {
        channel?.close()
        listener?.close()
        listeners.remove(descriptor)
        linkTarget?.let {
            Files.deleteIfExists(it)
            Files.deleteIfExists(it.parent)
        }
    }

    private fun connected() = channel ?: throw IOException("socket not connected")

    /**
     * Reads the channel directly: the JDK's Channels streams lock the channel while a read waits,
     * which would block writers on other threads.
     */
    private class ChannelInput(private val channel: SocketChannel) : InputStream() {
        override fun read(): Int {
            val byte = ByteArray(1)
            return if (read(byte, 0, 1) == -1) -1 else byte[0].toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int = channel.read(ByteBuffer.wrap(b, off, len))
    }

    private class ChannelOutput(private val channel: SocketChannel) : OutputStream() {
        override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

        override fun write(b: ByteArray, off: Int, len: Int) {
            val buffer = ByteBuffer.wrap(b, off, len)
            while (buffer.hasRemaining()) channel.write(buffer)
        }
    }

    companion object {
        private val listeners: MutableMap<FileDescriptor, ServerSocketChannel?> =
            Collections.synchronizedMap(WeakHashMap())

        /** The listening channel of the bound LocalSocket whose descriptor is [fd]. */
        internal fun listenerFor(fd: FileDescriptor) = listeners[fd]
    }
}
