package bridavex.com.clientapisdk.general

import bridavex.com.clientapisdk.authentication.managers.AuthenticationManager
import bridavex.com.clientapisdk.extensions.implementations.ExceptionMapExtension
import bridavex.com.clientapisdk.extensions.interfaces.Extension
import bridavex.com.clientapisdk.extensions.interfaces.TokensRefreshExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.ip.managers.IpManager
import bridavex.com.clientapisdk.servers.managers.ServerBundlesManager
import bridavex.com.clientapisdk.tokens.entities.Tokens
import bridavex.com.clientapisdk.user.managers.UserManager

/**
 * Each manager gets its own copy of the extensions array, so later changes to the caller's array
 * reach none of them.
 */
class ClientAPI<T : Tokens> @JvmOverloads constructor(
        /**
         * Required extensions for the library.
         */
        extensions: Array<Extension>,

        /**
         * Configuration with the required parameters for auth and server api.
         */
        configuration: Configuration,

        /**
         * Interface for providing the tokens refresh mechanism to
         * the underlying authenticator.
         */
        tokensRefreshExtension: TokensRefreshExtension<T>?,

        /**
         * Interface for providing the tokens update mechanism to the library.
         */
        tokensStorageExtension: TokensStorageExtension<T>?,

        /**
         * Provide custom mapping for domain exceptions.
         */
        exceptionMapExtension: ExceptionMapExtension = ExceptionMapExtension()
) {

    /**
     * Manager used for all ip related operations.
     */
    lateinit var ipManager: IpManager<T>
        /**
         * The managers are set once, in init, and cannot be replaced from outside.
         */
        private set

    /**
     * Manager used for all user related operations.
     */
    lateinit var userManager: UserManager<T>
        private set

    /**
     * Manager used for all server related operations.
     */
    lateinit var serverBundlesManager: ServerBundlesManager<T>
        private set

    /**
     * Manager used for auth queries.
     */
    lateinit var authenticationManager: AuthenticationManager<T>
        private set

    /**
     * Every lateinit manager is assigned here, so none can be read before it is set.
     */
    init {
        with(extensions) {
            // copyOf makes a shallow copy: the array is new, but the extension objects are shared.
            ipManager = IpManager(copyOf(), configuration, tokensRefreshExtension, tokensStorageExtension, exceptionMapExtension)
            userManager = UserManager(copyOf(), configuration, tokensRefreshExtension, tokensStorageExtension, exceptionMapExtension)
            serverBundlesManager = ServerBundlesManager(copyOf(), configuration, tokensRefreshExtension, tokensStorageExtension, exceptionMapExtension)
            // AuthenticationManager takes no refresh extension, unlike the other three managers.
            authenticationManager = AuthenticationManager(copyOf(), configuration, tokensStorageExtension, exceptionMapExtension)
        }
    }

}
