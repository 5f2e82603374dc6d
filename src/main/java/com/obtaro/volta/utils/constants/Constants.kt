/*
 * Shared string constants: lowercase technology identifiers and, separately, readable protocol
 * labels for OpenVPN over UDP, OpenVPN over TCP and IKEv2.
 */
package com.obtaro.volta.utils.constants

object Constants {

  const val SUPPORT_URL = "https://helpdesk.example/"
  const val TECHNOLOGY_IDENTIFIER_OPENVPN_UDP = "openvpn_udp"
  const val TECHNOLOGY_IDENTIFIER_OPENVPN_TCP = "openvpn_tcp"
  const val TECHNOLOGY_IDENTIFIER_IKEV2 = "ikev2"

  const val PROTOCOL_OPEN_VPN_UDP = "OpenVPN/UDP"
  const val PROTOCOL_OPEN_VPN_TCP = "OpenVPN/TCP"
  const val PROTOCOL_IKEV2_IPSEC = "IKEv2/IPSEC"
}
