/*
 * Checks that ConfigurationParser writes sections as lines of key="value", and that
 * IKEv2ConnectionConfiguration demands a status icon for every status except
 * VPN_PERMISSION_NOT_GRANTED.
 */
package ikev2.network.sdk.config

import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigurationTest {

    /**
     * Every status in icons is paired with the icon value 1.
     */
    private fun configuration(password: String, icons: List<IKEv2ConnectionStatus>) =
        IKEv2ConnectionConfiguration("Server A", "test", "user", password, "10.11.0.1",
            connectionIcons = icons.map { it to 1 })

    private val allIcons = IKEv2ConnectionStatus.values().filter { it != IKEv2ConnectionStatus.VPN_PERMISSION_NOT_GRANTED }

    @Test
    fun escapesValuesAndDropsInvalidKeys() {
        val text = ConfigurationParser.parseConfiguration {
            section("s") {
                "quote" to "a\"b"
                "both" to "\\\""
                // Keys that are empty or hold a space, '=', '#', a brace, a quote, a tab or a
                // newline are left out of the output.
                for (key in listOf("", "a b", "a=b", "a#", "{a", "a}", "a\"", "a\tb", "a\nb")) {
                    key to "dropped"
                }
                "none" to null as String?
                "on" to true
                "off" to false
                "n" to 5
            }
        }
        // Quotes and backslashes get a backslash before them, and null is written as an empty
        // value. True and false become "1" and "0", and numbers are quoted.
        assertEquals("s {\nquote=\"a\\\"b\"\nboth=\"\\\\\\\"\"\nnone=\non=\"1\"\noff=\"0\"\nn=\"5\"\n}\n", text)
    }

    @Test
    fun writesTheConnectionSection() {
        val text = ConfigurationParser.parseConfiguration(configuration("p\"w", allIcons))
        // The port is written empty because no port was given, and remote_id repeats the server
        // address.
        assertTrue(text, text.contains("connection {\ntype=\"ikev2-eap\"\nserver=\"10.11.0.1\"\nport=\nusername=\"user\"\npassword=\"p\\\"w\"\n"))
        assertTrue(text, text.contains("\nremote_id=\"10.11.0.1\"\n"))
    }

    @Test
    fun iconsAreNeededForEveryStatusButPermission() {
        // Duplicate icons are accepted. Leaving out NO_NETWORK throws even when the permission
        // status is added in its place.
        configuration("pw", allIcons + allIcons)
        assertThrows(IllegalArgumentException::class.java) {
            configuration("pw", allIcons - IKEv2ConnectionStatus.NO_NETWORK + IKEv2ConnectionStatus.VPN_PERMISSION_NOT_GRANTED)
        }
    }
}
