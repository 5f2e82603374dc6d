/*
 * Builds a VpnConfig from a Technology and the user's credentials.
 */
package com.obtaro.volta.main.fragment.utils.network

import javax.inject.Inject

class VpnConfigFactory @Inject constructor() {

    /**
     * The identifier serves as both name and source. random() may pick a different server on each
     * call, and it throws when ipList is empty.
     */
    fun toVpnConfig(
            technology: Technology,
            username: String,
            password: String
    ): VpnConfig =
            VpnConfig(technology.identifier,
                    technology.identifier,
                    username,
                    password,
                    technology.ipList.random().address
            )


}
