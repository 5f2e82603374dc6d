package bridavex.com.clientapisdk.extensions.interfaces

/**
 * Unlike the other extension interfaces, this one does not extend Extension.
 */
interface PublicKeyPinningExtension {

    /**
     * Provide public key pinning.
     *
     * Key
     * The host the pins apply to.
     *
     * Values
     * The pins for that host.
     */
    fun providePublicKeyPinPairs(): MutableMap<String, Array<String>>

}
