/*
 * Turns an address string into an InetAddress through a native byte parser. A null parse result is
 * raised as UnknownHostException, and getByAddress performs no name lookup.
 */
package ikev2.network.sdk.utils

import java.net.InetAddress
import java.net.UnknownHostException

object Utils {

    @Throws(UnknownHostException::class)
    fun parseInetAddress(address: String): InetAddress {
        val addressBytes = parseInetAddressBytes(address) ?: throw UnknownHostException()
        return InetAddress.getByAddress(addressBytes)
    }

    private external fun  parseInetAddressBytes(address: String): ByteArray?



}
