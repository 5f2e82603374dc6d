/*
 * Checks that StateMapper.mapState turns engine state codes 1 to 8 into connection statuses and
 * rejects any code outside that range.
 */
package ikev2.network.sdk.utils

import ikev2.network.sdk.entities.IKEv2ConnectionStatus.CONNECTED
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.DISCONNECTED
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.NO_NETWORK
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.UNAUTHORIZED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class StateMapperTest {

    @Test
    fun mapsEngineStates() {
        // In order: 1 gives CONNECTED, 2 gives DISCONNECTED, 3, 4 and 7 give UNAUTHORIZED, and 5,
        // 6 and 8 give NO_NETWORK.
        assertEquals(
            listOf(CONNECTED, DISCONNECTED, UNAUTHORIZED, UNAUTHORIZED, NO_NETWORK, NO_NETWORK, UNAUTHORIZED, NO_NETWORK),
            (1..8).map { StateMapper.mapState(it) }
        )
        // 0 and 9 are the codes just outside the mapped range, and both throw.
        for (unknown in listOf(0, 9)) {
            assertThrows(IllegalArgumentException::class.java) { StateMapper.mapState(unknown) }
        }
    }
}
