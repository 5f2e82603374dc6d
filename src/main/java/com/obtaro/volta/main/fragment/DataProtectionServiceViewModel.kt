package com.obtaro.volta.main.fragment

import androidx.lifecycle.LiveData
import com.obtaro.volta.main.fragment.utils.network.VpnConfig
import com.obtaro.volta.splash.AuthUseCase
import com.obtaro.volta.utils.fragment.BaseViewModel
import com.obtaro.volta.utils.network.error.ErrorFormatter
import com.valtavo.network.vpn.connection.OpenVPNManager
import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.network.vpn.IKEv2VPNManager
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException
import javax.inject.Inject
import timber.log.Timber

/**
 * Binds service with protocols.
 * Responsible for starting/ending service, error handling, and updating the UI
 * to the latest service state.
 */

class DataProtectionServiceViewModel @Inject constructor(
        private val authUseCase: AuthUseCase,
        private val serversUseCase: ServersUseCase,
        private val vpnManager: IKEv2VPNManager,
        private val openVpnManager: OpenVPNManager,
        private val errorFormatter: ErrorFormatter
) : BaseViewModel() {

    /**
     * A variable to indicate whether there was at least one failed attempt.
     * Once the value is false, every failed attempt will show an error message,
     * and if it's true the following errors will trigger "showSupportDialog" event.
     */
    private var failedOnce = false

    /**
     * Must be set before any connect, disconnect or state query, since every branch between the
     * OpenVPN and IKEv2 managers reads it; null selects IKEv2.
     */
    var protocol: String? = null

    /**
     * The connection events subscription of the latest started service; the next start ends it.
     */
    private var vpnEvents: Disposable? = null

    /**
     * An Event which sends [VpnConfig] so the service can be started with it easily
     */
    val startService: LiveData<VpnConfig> = createMutableLiveData()

    /**
     * An Event which is invoked every time we need to show a login screen.
     */
    val showLogin: LiveData<Unit> = createSingleLiveData()

    /**
     * An Event which is invoked every time we need to show a support screen.
     */
    val showSupport: LiveData<Unit> = createSingleLiveData()

    /**
     * An Event that controls if the support dialog should be displayed.
     * Sent when a VPN connection error follows an earlier failed attempt.
     */
    val showSupportDialog: LiveData<Unit> = createSingleLiveData()

    /**
     * An Event that sets the toggle state of the button according to connection state.
     */
    val setToggleValue: LiveData<Boolean> = createSingleLiveData()

    override fun onCreated() {
        updateToggleValue()
    }

    /**
     * Maps the display protocol name to the identifier the server lookup expects; anything other
     * than the two OpenVPN names, including null, falls back to "ikev2".
     */
    private fun getSelectedProtocolIdentifier(): String {
        return when {
            isOpenVPNUDP() -> "openvpn_udp"
            isOpenVPNTCP() -> "openvpn_tcp"
            else -> "ikev2"
        }
    }

    /**
     * This function activates the toggle depending on VPN state.
     */
    fun updateToggleValue() {
        if (isOpenVPN())
            // With no current connection the toggle is set to false.
            postValue(setToggleValue, openVpnManager.getCurrentConnection()?.isActive ?: false)
        else
            postValue(setToggleValue, vpnManager.getCurrentConnection()?.isActive ?: false)
    }

    /**
     * Returns true if the current connection is active, or null if there is no connection.
     */
    fun isConnectionActive(): Boolean? {
        return if (isOpenVPN())
            openVpnManager.getCurrentConnection()?.isActive
        else
            vpnManager.getCurrentConnection()?.isActive
    }

    fun isOpenVPN(): Boolean {
        return (isOpenVPNTCP() || isOpenVPNUDP())
    }

    private fun isOpenVPNUDP(): Boolean {
        return protocol  == "OpenVPN/UDP"
    }

    private fun isOpenVPNTCP(): Boolean {
        return protocol  == "OpenVPN/TCP"
    }

    /**
     * Called every time the service is checked or unchecked.
     * If it is checked, it starts the service if valid, or a login process otherwise.
     * If unchecked, the service gets disconnected.
     */
    fun onServiceChecked(checked: Boolean, countryIdentifier: String?) {
        if (checked) {
            // The login check runs first, so a user who must log in is sent to login and no config
            // is fetched.
            addSubscription(
                    source = authUseCase.shouldLogin(),
                    onSuccess = { shouldLogin ->
                        if (shouldLogin) {
                            postValue(showLogin, Unit)
                        } else {
                            startService(countryIdentifier, getSelectedProtocolIdentifier())
                        }
                    },
                    onError = { error ->
                        showError(errorFormatter.format(error))
                        if (isOpenVPN()) {
                            openVpnManager.disconnect()
                        } else {
                            vpnManager.disconnect()
                        }
                    }
            )
        } else {
            if (isOpenVPN()) {
                openVpnManager.disconnect()
            } else {
                vpnManager.disconnect()
            }
        }
    }

    /**
     * Fetches the config for the chosen country and protocol. Only a successful fetch resets
     * failedOnce and starts observing connection events, so a failed fetch leaves any earlier
     * observation untouched.
     */
    private fun startService(countryIdentifier: String?, technologyIdentifier: String) {
        addSubscriptionWithProgress(
                source = serversUseCase.getVpnConfiguration(countryIdentifier, technologyIdentifier),
                onSuccess = { config ->
                    postValue(startService, config)
                    failedOnce = false
                    observeVpnEvents()
                },
                onError = ::handleError
        )
    }

    /**
     * Shows host errors every time; other errors show a message on the first
     * failure and the support dialog on the following ones.
     */
    private fun handleError(error: Throwable) {
        // The order matters: a host error is checked before failedOnce, so it always shows its
        // message and resets the count instead of escalating to the support dialog.
        when {
            error is UnknownHostException -> {
                /* We do not want to show any additional VPN-related error if there
                 * is a host error.
                 */
                failedOnce = false
                showError(errorFormatter.format(error))
            }
            failedOnce -> {
                postValue(showSupportDialog, Unit)
            }
            else -> {
                showError(errorFormatter.format(error))
                failedOnce = true
            }
        }
    }

    /**
     * Observes the VPN connection events and updates the [setToggleValue] accordingly.
     */
    private fun observeVpnEvents() {
        vpnEvents?.dispose()
        if (isOpenVPN()) {
            // The flag lives in this subscription's closure, so each call to observeVpnEvents
            // tracks its own connecting state.
            var wasConnecting = false
            vpnEvents = addSubscription(
                    source = openVpnManager.getConnectionObservable(),
                    onSuccess = { connection ->
                        when {
                            connection.isConnected -> {
                                postValue(setToggleValue, true)
                            }
                            // Authentication failure is checked before isConnecting, so it wins if
                            // both hold.
                            connection.hasAuthenticationFailed() -> {
                                logout()
                            }
                            connection.isConnecting -> {
                                wasConnecting = true
                            }
                            // A disconnect only turns the toggle off if a connecting state came
                            // first, so a disconnected state that arrives before any connecting
                            // state leaves the toggle alone.
                            connection.isDisconnected && wasConnecting -> {
                                postValue(setToggleValue, false)
                                wasConnecting = false
                            }
                        }
                    },
                    onError = {
                        Timber.e(it)
                    }
            )
        } else {
            var wasConnecting = false
            vpnEvents = addSubscription(
                    source = vpnManager.getConnectionObservable(),
                    onSuccess = { connection ->
                        when (connection.connectionStatus) {
                            // An unauthorized status ends the session: logout disconnects, clears
                            // auth data and then shows login.
                            IKEv2ConnectionStatus.UNAUTHORIZED -> {
                                logout()
                            }
                            IKEv2ConnectionStatus.CONNECTING -> {
                                wasConnecting = true
                            }
                            // Same rule as the OpenVPN branch: the toggle is cleared only after a
                            // connecting attempt ends in a disconnect.
                            IKEv2ConnectionStatus.DISCONNECTED -> {
                                if (wasConnecting) {
                                    postValue(setToggleValue, false)
                                    wasConnecting = false
                                }
                            }
                            else -> {
                            }
                        }
                    },
                    onError = {
                        Timber.e(it)
                    }
            )
        }
    }

    /**
     * Called every time support is requested.
     */
    fun onSupportClicked() {
        // Asking for support resets the count, so the next failure shows a message again instead
        // of the dialog.
        failedOnce = false
        postValue(showSupport, Unit)
    }

    /**
     * Disconnects, cleans the user's session and notifies whether there was a problem clearing that session.
     */
    fun logout() {
        // Disconnects before clearing the auth data; showLogin is posted only after the clear
        // succeeds.
        if (isOpenVPN()) {
            openVpnManager.disconnect()
        } else {
            vpnManager.disconnect()
        }

        addSubscription(
                source = authUseCase.clearAuthData(),
                onSuccess = {
                    postValue(showLogin, Unit)
                },
                onError = { error ->
                    showError(errorFormatter.format(error))
                }
        )
    }
}
