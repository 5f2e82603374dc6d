/*
 * Fixes AbstractServerBundle's type parameters to ServerBundle and Technology, so nested bundles
 * are also ServerBundles.
 */
package bridavex.com.clientapisdk.servers.entities

/**
 * The super call takes bundles before identifier; the defaults give no child bundles, no
 * technologies and smart access off.
 */
class ServerBundle(
    id: Int?,
    name: String?,
    type: String?,
    identifier: String?,
    bundles: List<ServerBundle> = emptyList(),
    technologies: List<Technology> = emptyList(),
    smartAccessEnabled: Boolean = false
) : AbstractServerBundle<ServerBundle, Technology>(
    id,
    name,
    type,
    bundles,
    identifier,
    technologies,
    smartAccessEnabled
)
