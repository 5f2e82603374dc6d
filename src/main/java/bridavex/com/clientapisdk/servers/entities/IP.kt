/*
 * Server IP record read through Gson; server_key and nordlynx_local_ip map to snake_case keys,
 * while the other fields follow the Gson instance's naming policy.
 */
package bridavex.com.clientapisdk.servers.entities

import com.google.gson.annotations.SerializedName
import java.util.Date

open class IP(
    val id: Int?,
    val version: Int?,
    val createdAt: Date?,
    val updatedAt: Date?,
    val address: String?,
    val location: Location?,
    @SerializedName("server_key")
    val serverKey: String?,
    val hostname: String?,
    @SerializedName("nordlynx_local_ip")
    val nordlynxLocalIp: String?
)
