/*
 * Holds an IPv4 address with a prefix length and can clear its host bits. Addresses are converted
 * to a 32-bit value kept in a Long so they can be masked.
 */
package com.valtavo.network.general.entities

import java.util.Locale

class Ipv4Subnet(ip: String, var prefixLength: Int) {
    constructor(ip: String, mask: String): this(ip, maskToPrefixLength(mask))

    var ip: String = ip
        private set

    val ipValue
        get() = ipToLong(ip)

    /**
     * Apply network mask on the current ip address.
     * For example the subnet 192.168.1.42/24 will be converted to 192.168.1.0/24
     *
     * @return Whether or not the subnet has been modified
     */
    fun applyNetworkMask() : Boolean {
        val currentValue = ipValue
        val maskBits = VALID_MASK shl (32 - prefixLength)
        val maskedValue = currentValue and maskBits
        if (maskedValue == currentValue) return false
        ip = "${maskedValue and FIRST_BYTE shr 24}.${maskedValue and SECOND_BYTE shr 16}.${maskedValue and THIRD_BYTE shr 8}.${maskedValue and LAST_BYTE}"
        return true
    }

    override fun toString(): String {
        return String.format(Locale.ENGLISH, "%s/%d", ip, prefixLength)
    }

    companion object {
        private const val LAST_BYTE = 0xFFL
        private const val THIRD_BYTE = 0xFF00L
        private const val SECOND_BYTE = 0xFF0000L
        private const val FIRST_BYTE = -0x1000000L
        private const val VALID_MASK = 0xffffffffL
        fun ipToLong(ipAddress: String): Long {
            var result = 0L
            ipAddress.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray().also { ips ->
                result += ips[0].toLong() shl 24
                result += ips[1].toInt() shl 16
                result += ips[2].toInt() shl 8
                result += ips[3].toInt()
            }
            return result
        }

        @JvmStatic
        fun maskToPrefixLength(maskString: String): Int {
            var mask =  ipToLong(maskString) + (1L shl 32)
            var cidr = 0
            while (mask and 1 == 0L) {
                cidr++
                mask = mask shr 1
            }

            return if (mask == 0x1ffffffffL ushr cidr) 32 - cidr else 32
        }
    }
}
