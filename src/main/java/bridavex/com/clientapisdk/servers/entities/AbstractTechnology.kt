package bridavex.com.clientapisdk.servers.entities

import com.google.gson.annotations.SerializedName

/**
 * Class represents a base technology which should be present
 * for every server instance
 *
 * @param T ip abstract type
 * @property ips list of ip addresses which are within this subnet
 * @property protocol protocol (or technology) which is used for retrieved servers
 */
abstract class AbstractTechnology<T: IP> constructor(
        val ips: List<T> = listOf(),
        @SerializedName("identifier")
        val protocol: String?
)
