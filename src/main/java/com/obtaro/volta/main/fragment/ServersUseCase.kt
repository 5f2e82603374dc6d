package com.obtaro.volta.main.fragment

import com.obtaro.volta.main.fragment.utils.messenger.ErrorMessenger
import com.obtaro.volta.main.fragment.utils.network.CountryBundle
import com.obtaro.volta.main.fragment.utils.network.ServersApi
import com.obtaro.volta.main.fragment.utils.network.ServicesApi
import com.obtaro.volta.main.fragment.utils.network.ServicesCredentialsResponse
import com.obtaro.volta.main.fragment.utils.network.Technology
import com.obtaro.volta.main.fragment.utils.network.VpnConfig
import com.obtaro.volta.main.fragment.utils.network.VpnConfigFactory
import com.obtaro.volta.utils.authorization.AuthRepository
import com.obtaro.volta.utils.extension.zipToPairWith
import com.obtaro.volta.utils.network.error.Error
import com.obtaro.volta.utils.network.error.RestApiException
import io.reactivex.Single
import javax.inject.Inject

/**
 * A use case which handles every action necessary to get
 * and make use of Bundles from the [ServersApi].
 *
 */

class ServersUseCase @Inject constructor(

    private val serversApi: ServersApi,
    private val servicesApi: ServicesApi,
    private val authRepository: AuthRepository,
    private val vpnConfigFactory: VpnConfigFactory,
    private val errorMessenger: ErrorMessenger

) {

    var countryIdentifier: String? = null
    var technologyIdentifier: String = "ikev2"

    /**
     * Composes a [Single] which zips the Servers and Services Api requests and returns the needed
     * data to configure and connect the VPN.
     */
    fun getVpnConfiguration(countryIdentifier: String?, technologyIdentifier: String): Single<VpnConfig> {
        // Stored for readers of the fields; mapToTechnology takes this call's values, so overlapping
        // calls do not read each other's.
        this.countryIdentifier = countryIdentifier
        this.technologyIdentifier = technologyIdentifier

        // Throws if there is no stored auth data, so callers must have checked login first.
        val authData = authRepository.getAuthData()!!
        val vpnUserId = authData.vpnUserId

        // Both requests use the same vpnUserId and their results are paired, so the config needs
        // both to succeed.
        return serversApi.getServiceBundles(vpnUserId)
                .map { mapToTechnology(it, countryIdentifier, technologyIdentifier) }
                .zipToPairWith(servicesApi.getCredentials(vpnUserId))
                .map(this::mapToVpnConfig)
    }

    /**
     * Converts a list of [ServicesCredentialsResponse] into [VpnConfig]
     * representing the latest Service which needs to be used.
     */
    private fun mapToVpnConfig(responsePair: Pair<Technology, List<ServicesCredentialsResponse>>): VpnConfig {
        // Picks the credentials with the greatest created_at; an empty list makes this null and
        // leads to the missing-services error.
        val latestService = responsePair.second.maxByOrNull { it.created_at }

        return latestService?.let {
            vpnConfigFactory.toVpnConfig(responsePair.first, it.vpnUsername, it.vpnPassword)
        } ?: throw RestApiException(Error(errorMessenger.missingServices()))
    }

    /**
     * Converts a list of [CountryBundle] into a Technology,
     * representing the current chosen protocol data.
     */
    private fun mapToTechnology(bundlesResponse: List<CountryBundle>, countryIdentifier: String?,
                                technologyIdentifier: String): Technology {
        // A null country matches the first bundle in the list. The technology match is a
        // case-insensitive substring check, so "openvpn_udp" matches any identifier containing it.
        return bundlesResponse.find {
            countryIdentifier == null || it.identifier == countryIdentifier
        }?.technologyList?.find {
            it.identifier.contains(technologyIdentifier, true)
        } ?: throw RestApiException(Error(errorMessenger.missingIdentifiers()))
    }

    companion object {
        private const val DEFAULT_IDENTIFIER_US = "us"
    }
}
