package ikev2.network.sdk.network.tools

import java.math.BigInteger
import java.net.InetAddress

/**
 * A set of IPv4 and IPv6 ranges kept merged: overlapping and adjacent ranges of the same family
 * join into one, and [subnets] gives the result back as the fewest CIDR subnets.
 */
class IPRangeSet {

    private class Span(val bits: Int, val first: BigInteger, val last: BigInteger)

    /**
     * Disjoint, non-adjacent spans, ordered by family (IPv4 first) and then by first address.
     */
    private var spans = listOf<Span>()

    fun addAll(ranges: Collection<IPRange>) {
        /**
         * The stored spans are merged again with the new ones. Sorting by bits first keeps IPv4
         * and IPv6 apart, so the two families never merge.
         */
        val sorted = (spans + ranges.map { Span(it.bits, it.first, it.last) })
            .sortedWith(compareBy<Span> { it.bits }.thenBy { it.first })
        val merged = ArrayList<Span>()
        for (span in sorted) {
            val previous = merged.lastOrNull()
            if (previous != null && previous.bits == span.bits && span.first <= previous.last + BigInteger.ONE) {
                // max is needed because a later span may lie wholly inside the previous one.
                merged[merged.size - 1] = Span(span.bits, previous.first, previous.last.max(span.last))
            } else {
                merged.add(span)
            }
        }
        /**
         * An empty collection leaves the spans as they were.
         */
        spans = merged
    }

    fun subnets(): List<IPRange> {
        val subnets = ArrayList<IPRange>()
        for (span in spans) {
            var start = span.first
            while (start <= span.last) {
                // The block is as large as both the alignment of start and the space left allow.
                val remaining = span.last - start + BigInteger.ONE
                // Zero has no set bit (lowestSetBit gives -1), so a start of zero counts as
                // aligned to the full width.
                val alignment = if (start.signum() == 0) span.bits else start.lowestSetBit
                val hostBits = minOf(alignment, remaining.bitLength() - 1)
                subnets.add(IPRange(toInetAddress(start, span.bits / 8), span.bits - hostBits))
                start += BigInteger.ONE.shiftLeft(hostBits)
            }
        }
        return subnets
    }

    private fun toInetAddress(value: BigInteger, size: Int): InetAddress {
        // toByteArray may add a sign byte or leave out leading zeros; the address takes the
        // low-order bytes, padded to the family's size.
        val raw = value.toByteArray()
        val bytes = ByteArray(size)
        val count = minOf(raw.size, size)
        System.arraycopy(raw, raw.size - count, bytes, size - count, count)
        return InetAddress.getByAddress(bytes)
    }
}
