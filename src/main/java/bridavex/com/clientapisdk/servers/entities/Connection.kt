/*
 * Immutable server connection entry whose fields are all nullable; as a data class, its equality
 * also compares location by coordinates.
 */
package bridavex.com.clientapisdk.servers.entities

data class Connection(
    val name: String?,
    val bundleId: Int?,
    val protocol: String?,
    val ipAddress: String?,
    val location: Location?,
    val identifier: String?,
    /** Smart access enabled or not  */
    val smartAccessEnabled: Boolean?,
    val serverKey: String?,
    val hostname: String?,
    val nordlynxLocalIp: String?
)
