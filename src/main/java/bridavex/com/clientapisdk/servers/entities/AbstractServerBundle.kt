package bridavex.com.clientapisdk.servers.entities

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.flatMapIterable
import io.reactivex.rxkotlin.toObservable

/**
 * Recursive generic bundle abstraction which would be used
 * by clients to implement their own bundle logic
 *
 * Contains list of abstract technologies
 *
 * @param T recursion type which is inherited from this bundle
 * @param id uinque identifier
 * @param name bundle name on the server
 * @param type type of the bundle, for example "connection"
 * @param bundles bundles recursion -> we can create bundle inside bundle
 * @param identifier unique identifier of the bundle
 * @param technologies technologies of the bundle, could be OpenVPN, Proxy etc..
 * @param smartAccessEnabled shows is smart route available for the bundle
 */
open abstract class AbstractServerBundle<T : AbstractServerBundle<T, T2>, T2: AbstractTechnology<out IP>> constructor(
    val id: Int?,
    val name: String?,

    val type: String?,

    val bundles: List<T>,

    val identifier: String?,

    val technologies: List<T2>,

    val smartAccessEnabled: Boolean = false
) {

    /**
     * Protocols by which connections of a bundle can be selected
     */
    enum class Protocol(val identifier: String) {
        /**
         * Identifiers are compared as exact strings against each technology's serialized
         * "identifier" value.
         */
        UDP("openvpn_udp"),
        TCP("openvpn_tcp"),
        IKEV2("ikev2_ipsec"),
        NORDLYNX("nordlynx"),
        PROXY("proxy"),
        PROXY_TRHEADBLOCK("proxy_ssl")
    }

    /**
     * Helper logic which would be used to breakdown
     * provided bundle to list of connections
     *
     * @param serverBundle bundle which contains connections
     *
     * @return list of connections found in provided bundle
     */
    private fun extractConnectionsFromBundle(serverBundle: AbstractServerBundle<T, T2>): Observable<List<Connection>> {
        // Only bundles typed "connection" yield connections; any other type is treated as a
        // container and its nested bundles are walked recursively, so a connection bundle's own
        // child bundles are never visited.
        return if(serverBundle.type == "connection"){
            extractConnectionsFromTechnologies(serverBundle)
        }
        else{
            (serverBundle.bundles ?: emptyList()).toObservable().flatMap { extractConnectionsFromBundle(it) }
        }
    }

    /**
     * Helper logic which would be used to breakdown
     * provided technology to list of connections
     *
     * @param serverBundle bundle which contains technologies with connections
     *
     * @return list of connections found in provided bundle
     */
    private fun extractConnectionsFromTechnologies(serverBundle: AbstractServerBundle<T, T2>): Observable<List<Connection>> {
        // Each technology yields one list; a null ips list gives an empty list, so a technology
        // without addresses contributes nothing rather than failing.
        return Observable.fromIterable(serverBundle.technologies ?: emptyList()).map { technology ->
            technology.ips?.map {ip ->
                Connection(
                    serverBundle.name,
                    serverBundle.id,
                    technology.protocol,
                    ip.address,
                    ip.location,
                    serverBundle.identifier,
                    serverBundle.smartAccessEnabled,
                    ip.serverKey,
                    ip.hostname,
                    ip.nordlynxLocalIp
                )
            } ?: listOf()
        }
    }

    /**
     * Method made for Kotlin purpose which allows set default values
     * Collects the connections of this bundle, filtered by the provided protocol (all when null)
     *
     * @param protocol protocol by which the connections are filtered
     *
     * @return list of connections which are in following bundle
     */
    fun getConnectionsFromBundle(protocol: Protocol? = null): Single<List<Connection>> {
        // Lists from all technologies are flattened into single connections; a null protocol keeps
        // every connection, otherwise the connection protocol must equal the enum identifier
        // string.
        return extractConnectionsFromBundle(this).flatMapIterable()
            .filter { it -> protocol == null || it.protocol == protocol.identifier }.toList()
    }

    /**
     * Helper method which retrieves proxy from bundle
     *
     * @return list of connections which are in following bundle
     */
    fun getProxyFromBundle() : Single<List<Connection>> {
        // Keeps both plain proxy and "proxy_ssl" connections; every other protocol is dropped.
        return extractConnectionsFromBundle(this).flatMapIterable()
            .filter { it -> it.protocol == Protocol.PROXY.identifier || it.protocol == Protocol.PROXY_TRHEADBLOCK.identifier }
            .toList()
    }

    /**
     * Method which checks if equality between specified bundles
     * Compares name, identifier and type
     *
     * @return true if equal, false if not
     */
    override fun equals(other: Any?): Boolean {
        // Any two bundles are compared on identifier, name and type; ids, nested bundles,
        // technologies and the smart access flag are ignored.
        return when(other){
            is AbstractServerBundle<*, *> -> {
                other.identifier == identifier
                    && other.name == name
                    && other.type == type
            }

            else -> return false
        }
    }

    /**
     * Method which generates uniqur hash
     * which is build based on following bundle data
     *
     * @return int uinque hash
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (identifier?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }


}
