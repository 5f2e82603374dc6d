/*
 * Turns an OpenVPN connection configuration into the config text handed to OpenVPN. buildConfig
 * writes fixed management and peer-info directives, then the optional DNS and route lines from
 * DnsRouteWriter, then the output of a bundled XSLT asset applied to a small XML document. That
 * document is built from the protocol and holds one ip element per port, each pairing the server
 * IP with that port.
 */
package com.valtavo.network.config

import android.content.Context
import android.os.Build

import java.io.ByteArrayOutputStream

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * Builds OpenVPN configuration string
 * */
object OpenVpnConfigBuilder {
    fun buildConfig(context: Context, connectionConfiguration: OpenVPNConnectionConfiguration,
                    persistTun: Boolean = false, localDNSServers : Set<String> = setOf(),
                    routeNoPull: Boolean = false): String {
        val dnsAndRoutes = DnsRouteWriter(localDNSServers, routeNoPull)
        val template = renderTemplate(context, connectionConfiguration)
        return buildString {
            // The management interface listens on a Unix socket inside the app cache directory,
            // and management-hold keeps OpenVPN waiting until a management client releases it.
            appendln("management ${context.cacheDir.absolutePath}/mgmtsocket unix")
            appendln("management-client")
            // Needed to query password from management interface
            appendln("management-query-passwords")
            appendln("management-hold")
            appendln("machine-readable-output")
            appendln("ifconfig-nowarn")
            appendln("verb 3")
            // When persistTun is false, an empty line is written in its place.
            appendln(if (persistTun) "persist-tun" else "")
            appendln("persist-remote-ip")
            appendln("push-peer-info")
            appendln("setenv IV_UI_VER=${context.packageName} -1")
            appendln("setenv IV_PLAT_VER=${Build.VERSION.SDK_INT}")

            // DNS and route lines go before the rendered template; with no local DNS servers
            // nothing is added here.
            dnsAndRoutes.appendDnsAndRoutes(this)
            append(template)
        }
    }

    private fun renderTemplate(context: Context, connectionConfiguration: OpenVPNConnectionConfiguration): String {
        // use closes the asset stream once the transform has finished, and the collected bytes are
        // then decoded with the platform default charset.
        return context.assets.open("ovpnTemplate.xslt").use {
            transform(StreamSource(it), buildXmlDocument(connectionConfiguration))
        }.outputStream.toString()
    }

    private fun transform(xslSource: StreamSource, xmlDocument: Document): StreamResult {
        val result = StreamResult(ByteArrayOutputStream())
        val xslt = TransformerFactory.newInstance().newTransformer(xslSource)
        xslt.transform(DOMSource(xmlDocument), result)

        return result
    }

    /**
     * Produces a configuration root with a protocol attribute and an ips child. For example, ports
     * 443 and 1194 give two ip elements whose destination values are the server IP, a space, and
     * the port.
     */
    private fun buildXmlDocument(connectionConfiguration: OpenVPNConnectionConfiguration): Document {
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
        val config = doc.createElement("configuration")
        doc.appendChild(config)

        config.setAttribute("protocol", connectionConfiguration.protocol.value)

        val ipsElement = doc.createElement("ips")

        connectionConfiguration.ports.
            map { port -> createIpElement(doc, connectionConfiguration.serverIP, port) }.
            forEach { ipsElement.appendChild(it) }

        config.appendChild(ipsElement)
        return doc
    }

    private fun createIpElement(doc: Document, serverIP: String, port: String): Element {
        val element = doc.createElement("ip")
        element.setAttribute("destination", "$serverIP $port")
        return element
    }

    /**
     * Appends DNS and Routes configuration to the passed string builder.
     *
     * @param dnsServers The set of IP of DNS servers
     * @param routeNoPull Should the dns servers be routed
     * @param sb The string builder to which the configuration will be appended to
     */
    private class DnsRouteWriter(private val dnsServers: Set<String>, private val routeNoPull: Boolean) {
        fun appendDnsAndRoutes(sb: StringBuilder) {
            if (dnsServers.isEmpty()) return
            with(sb){
                append("pull-filter ignore \"dhcp-option DNS\"")
                appendln()
                dnsServers.forEach { server ->
                    append("dhcp-option DNS $server")
                    appendln()
                }

                if (routeNoPull) {
                    append("route-nopull")
                    appendln()
                    dnsServers.forEach { server ->
                        append("route $server  255.255.255.255 vpn_gateway")
                        appendln()
                    }
                }
            }
        }
    }
}
