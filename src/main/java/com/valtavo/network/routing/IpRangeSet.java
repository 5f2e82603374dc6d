package com.valtavo.network.routing;

import com.valtavo.network.general.entities.Ipv4Subnet;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.util.Collection;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Container which allows to define a set of IPv4 and IPv6 IP ranges.
 */
public class IpRangeSet {
	
	// -------------------------------------
	
	TreeSet<IpRange> ranges = new TreeSet<>();
	
	// -------------------------------------
	
	public Collection<IpRange> selectByFlag(boolean included) {
		// Returns a new list in ascending range order; changing it does not touch the set.
		Vector<IpRange> list = new Vector<>();
		
		for(IpRange r:this.ranges) {
			if(r.included==included) {
				list.add(r);
			}
		}
		
		return list;
	}
	
	// -------------------------------------
	
	public void clear() {
		this.ranges.clear();
	}
	
	// -------------------------------------
	
	public void addEntry(Ipv4Subnet entry, boolean included) {
		// TreeSet keys on compareTo. A range with the same lower bound and prefix as one already
		// present is ignored, and the first one's included flag is kept.
		this.ranges.add(new IpRange(entry, included));
	}
	
	// -------------------------------------
	
	public void addAddress(Inet6Address address, int prefixLength, boolean included) {
		this.ranges.add(new IpRange(address, prefixLength, included));
	}
	
	// -------------------------------------
	
	/**
	 * @return the list of merged IP ranges
	 */
	TreeSet<IpRange> mergeRanges() {
		// Polls in compareTo order: lower bound ascending, and the longer prefix first on equal
		// lower bounds.
		PriorityQueue<IpRange> inputQueue = new PriorityQueue<>(this.ranges);
		IpRange last, next;
		TreeSet<IpRange> resultSet = new TreeSet<>();
		
		last = inputQueue.poll();
		if(last == null) return resultSet;
		
		while(last != null) {
			next = inputQueue.poll();
			
			// Add if next doesn't exist or doesn't overlap with last
			if(next == null || last.getUpperBound().compareTo(next.getLowerBound()) == -1) {
				// Upper bound strictly below next's lower bound. Adjacent ranges stay separate
				// entries and are not joined.
				resultSet.add(last);
				last = next;
				continue;
			}
			
			// These have same lower bound
			if(last.getLowerBound().equals( next.getLowerBound() ) &&
					last.prefixLength >= next.prefixLength) {
				// Here last lies inside next. With opposite flags, next is replaced by its halves,
				// so the part outside last keeps next's flag.
				if(last.included != next.included) {
					IpRange[] nextSplits = next.split();
					
					// contains() uses equals, which ignores the flag, so a half already queued is
					// not added twice.
					if(!inputQueue.contains(nextSplits[1])) {
						inputQueue.add(nextSplits[1]);
					}
					
					// If upper bound of last equals to upper bound of nextSplits[0], second split
					// is unnecessary.
					if(!nextSplits[0].getUpperBound().equals(last.getUpperBound()) &&
							!inputQueue.contains(nextSplits[0])) {
						inputQueue.add(nextSplits[0]);
					}
					// last is not advanced; it is compared again with the halves.
					continue;
				}
				// Same flag: continue with next
				last = next;
				continue;
			}
			
			
			// next starts inside the wider last. With the same flag, next is only polled and so
			// absorbed into last.
			if(last.included != next.included) {
				IpRange lastSplits[] = last.split();
				
				// Second half of last is queued unless its prefix length equals the one of next
				if(lastSplits[1].prefixLength != next.prefixLength) {
					inputQueue.add(lastSplits[1]);
				}
				
				inputQueue.add(next);
				
				// last's flag still wins over next's on this half; next was requeued to be
				// compared against it.
				last = lastSplits[0];  // Keep first half of last for merging
			} else {
				// Do nothing. Check next elements.
			}
		}
		
		return resultSet;
	}
	
	// -------------------------------------
	
	public Collection<IpRange> selectMerged() {
		// Exclusions take part in merging and are dropped only afterwards.
		TreeSet<IpRange> merged = this.mergeRanges();
		Vector<IpRange> result = new Vector<>();
		
		for(IpRange r:merged) {
			if(r.included) {
				result.add(r);
			}
		}
		
		return result;
	}
	
	// -------------------------------------
	
	public static class IpRange implements Comparable<IpRange> {
		/**
		 * Bounds are computed on first use and cached. address and prefixLength must not change
		 * after that.
		 */
		private BigInteger lowerBound;
		private BigInteger upperBound;
		private boolean included;
		private boolean ipv4;
		
		// -------------------------------------
		
		public IpRange(Ipv4Subnet subnet, boolean included) {
			this.included = included;
			address = BigInteger.valueOf( subnet.getIpValue() );
			prefixLength = subnet.getPrefixLength();
			this.ipv4 = true;
		}
		
		// -------------------------------------
		
		public IpRange(BigInteger address, int prefixLength, boolean included, boolean isIpv4) {
			this.address = address;
			this.prefixLength = prefixLength;
			this.included = included;
			this.ipv4 = isIpv4;
		}
		
		// -------------------------------------
		
		
		IpRange(Inet6Address address, int prefixLength, boolean included) {
			this.prefixLength = prefixLength;
			this.included = included;
			
			this.address = BigInteger.ZERO;
			
			byte[] addrBytes = address.getAddress();
			
			// 16 bytes in network order: the first byte goes to bits 120–127 and the last to bits
			// 0–7.
			int shift = 128;
			for(byte b:addrBytes) {
				shift -= 8;
				// The & 0xFF stops sign extension; byte 0x80 would otherwise add -128.
				this.address = this.address.add(
						BigInteger.valueOf(b & 0xFF).
						shiftLeft(shift));
			}
		}
		
		// -------------------------------------
		
		/**
		 * Finds lower and upper bounds of IP range. Distinction between IPv4 and IPv6 is made
		 * @param value if 'true', returns upper bound. Otherwise, returns lower bound.
		 * @return non-negative big integer representing lower or upper bound.
		 */
		private BigInteger fillHostBits(boolean value){
			BigInteger result = this.address;
			
			int bitsToFill = 128 - this.prefixLength;
			
			if(this.ipv4) {
				bitsToFill = 32 - this.prefixLength; 
			}
			
			for(int i = 0; i < bitsToFill; i ++) {
				if(value) {
					result = result.setBit(i);
				} else {
					result = result.clearBit(i);
				}
			}
			
			return result;
		}
		
		// -------------------------------------
		
		BigInteger getLowerBound() {
			if(this.lowerBound == null) {
				this.lowerBound = this.fillHostBits(false);
			}
			
			return this.lowerBound;
		}
		
		// -------------------------------------
		
		public int prefixLength;
		
		/**
		 * Orders ranges by lower bound. On equal lower bounds, ranges with a longer prefix
		 * come first.
		 */
		@Override
		public int compareTo(IpRange o) {
			// Only lower bound and prefix are compared. The included and ipv4 flags never affect
			// order.
			int cmp1 = this.getLowerBound().
					compareTo(o.getLowerBound());
			
			if(cmp1 != 0) {
				return cmp1;
			}
			
			if(this.prefixLength > o.prefixLength) {
				return -1;
			} else if(o.prefixLength == this.prefixLength) {
				return 0;
			}
			
			return 1;
		}

		/**
		 * @return IPv4 IP address of this range, if IP range is indeed instance of IPv4 address.
		 */
		public String toIpv4String() {
			long ip = this.address.longValue();

			return String.format(Locale.US,
					"%d.%d.%d.%d",
					(ip >> 24) % 256,  // First byte
					(ip >> 16) % 256,  // Second byte
					(ip >> 8) % 256,   // Third byte
					ip % 256);         // Fourth byte
		}

		/**
		 * @return IPv6 IP address of this range, if IP range is indeed instance of IPv6 address.
		 */
		public String toIpv6String() {
			BigInteger temp = this.address;
			BigInteger _65536 = BigInteger.valueOf(65536);
			String result = null;

			boolean start = true;
			long chunk;

			while(temp.compareTo(BigInteger.ZERO) == 1) { // while(temp > 0)
				chunk = temp.mod(_65536).longValue();

				if(result != null || chunk != 0) {
					if(result == null && !start) {
						result = ":";
					}

					if(start) {
						result = String.format(
								Locale.US,
								"%x",
								chunk, result);
					} else {
						result = String.format(
								Locale.US,
								"%x:%s",
								chunk, result);
					}
				}

				// Groups are taken lowest first, so the text is built right to left.
				temp = temp.shiftRight(16);
				start = false;
			}

			// Only an all-zero address leaves result null, since the loop never runs.
			if(result == null) {
				return "::";
			}

			return result;
		}

		/**
		 * Tells whether a given IP range is entirely contained inside this range
		 */
		public boolean contains(IpRange o) {
			BigInteger myLowerBound = this.getLowerBound();
			BigInteger myUpperBound = this.getUpperBound();

			BigInteger otherLowerBound = o.getLowerBound();
			BigInteger otherUpperBound = o.getUpperBound();

			// Both bounds are inclusive, so a range contains itself.
			boolean lowerBoundOk = myLowerBound.compareTo(otherLowerBound) != 1;
			boolean upperBoundOk = myUpperBound.compareTo(otherUpperBound) != -1;

			return lowerBoundOk && upperBoundOk;
		}

		// -------------------------------------
		
		BigInteger getUpperBound() {
			if(this.upperBound == null) {
				this.upperBound = this.fillHostBits(true);
			}
			
			return this.upperBound;
		}

		// -------------------------------------
		
		private BigInteger address;
		
		// -------------------------------------
		
		public IpRange[] split() {
			IpRange[] result = new IpRange[2];
			
			result[0] = new IpRange(
					this.getLowerBound(),  // We only need first half, so we safely change upperBound
					this.prefixLength + 1,
					this.included,
					this.ipv4);
			
			result[1] = new IpRange(
					result[0].getUpperBound().add(BigInteger.ONE),
					this.prefixLength + 1,
					this.included,
					this.ipv4);
			
			return result;
		}

		// -------------------------------------
		
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof IpRange)){
				return super.equals(obj);
			}
			
			IpRange other = (IpRange) obj;
			
			// Like compareTo, this ignores included, so ranges that differ only in flag are equal.
			return this.prefixLength == other.prefixLength &&
					other.getLowerBound().equals(this.getLowerBound());
		}

		// -------------------------------------
		
		@Override
		public String toString() {
			if(this.ipv4) {
				return String.format(
						Locale.US,
						"%s/%d",
						this.toIpv4String(),
						this.prefixLength);
			}

			return String.format(
					Locale.US,
					"%s/%d",
					this.toIpv6String(),
					this.prefixLength);
		}
	}
	
	// -------------------------------------

}
