package ikev2.network.sdk.network.tools

import java.math.BigInteger
import java.net.InetAddress

/**
 * An IPv4 or IPv6 address with a prefix length. [from] keeps the address as given, host bits
 * included; [first] and [last] bound the subnet the prefix selects.
 */
class IPRange(address: InetAddress, val prefix: Int) {

    constructor(address: String, prefix: Int) : this(InetAddress.getByName(address), prefix)

    val from: String = address.hostAddress

    /**
     * Address width in bits: 32 for IPv4, 128 for IPv6.
     */
    internal val bits = address.address.size * 8

    internal val first: BigInteger
    internal val last: BigInteger

    init {
        // A prefix outside 0..bits is rejected here, so bits - prefix below is never negative.
        // With prefix 0 the mask spans the whole address.
        require(prefix in 0..bits) { "Invalid prefix length $prefix for $from" }
        val hostMask = BigInteger.ONE.shiftLeft(bits - prefix) - BigInteger.ONE
        first = BigInteger(1, address.address).andNot(hostMask)
        last = first.or(hostMask)
    }

    override fun equals(other: Any?) = other is IPRange && from == other.from && prefix == other.prefix

    override fun hashCode() = 31 * from.hashCode() + prefix

    override fun toString() = "$from/$prefix"
}
