package com.valtavo.network.general.entities

/**
 * Transport of the connection; [value] is what the config's `proto` line (ovpnTemplate.xslt) takes.
 */
enum class OpenVPNConnectionProtocol(val value: String) {
    /**
     * Renaming a value changes the proto line written into the generated config.
     */
    UDP("udp"),
    TCP("tcp")
}
