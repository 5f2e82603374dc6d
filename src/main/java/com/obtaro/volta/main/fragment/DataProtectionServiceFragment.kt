/*
 * Runs a VPN on/off screen with a service toggle, country and protocol spinners, a kill-switch
 * toggle, and info, error and support dialogs. The fragment observes view model events in
 * onViewCreated. Turning the toggle on sends the chosen country to the view model, and its
 * startService event leads to a system VPN permission check. A connect call then goes to the
 * OpenVPN or IKEv2 manager, chosen by the protocol spinner's text. Toggle state comes back from
 * the view model through setToggleValue, and after a permission result a repeating subscription
 * keeps re-reading that state.
 */
package com.obtaro.volta.main.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProviders
import com.obtaro.volta.R
import com.obtaro.volta.login.LoginActivity
import com.obtaro.volta.utils.extension.setVisible
import com.obtaro.volta.utils.fragment.ViewModelFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtavo.network.config.OpenVPNConnectionConfiguration
import com.valtavo.network.general.entities.OpenVPNConnectionProtocol
import com.valtavo.network.vpn.connection.OpenVPNManager
import ikev2.network.sdk.config.IKEv2ConnectionConfiguration
import ikev2.network.sdk.network.vpn.IKEv2VPNManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Both managers are lateinit, so they must be injected before startService runs, or reading them
 * throws UninitializedPropertyAccessException.
 */
class DataProtectionServiceFragment : ViewModelFragment(R.layout.fragment_data_protection_service) {

    /**
     * Used only for the two OpenVPN protocol choices; any other protocol selection goes to
     * vpnManager.
     */
    @Inject
    lateinit var openVpnManager: OpenVPNManager

    @Inject
    lateinit var vpnManager: IKEv2VPNManager

    /**
     * The toggle re-sync started after the latest permission flow; ended by the next one and at
     * destroy.
     */
    private var toggleSync: Disposable? = null

    /**
     * Resolved on first access and then reused, so every observer and call in this fragment shares
     * one view model instance.
     */
    private val dpsViewModel: DataProtectionServiceViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[DataProtectionServiceViewModel::class.java]
    }

    /**
     * Order matters: the country spinner's adapter is built from this list in the same order, so a
     * spinner position indexes straight into it. For example, position 0 carries a null identifier
     * and position 1 gives "us".
     */
    private val countryIdentifierByName: List<Pair<Int, String?>> = listOf(
        R.string.country_auto_select to null,
        R.string.country_us to "us",
        R.string.country_au to "au",
        R.string.country_at to "at",
        R.string.country_be to "be",
        R.string.country_ca to "ca",
        R.string.country_dk to "dk",
        R.string.country_fr to "fr",
        R.string.country_de to "de",
        R.string.country_ie to "ie",
        R.string.country_nl to "nl",
        R.string.country_no to "no",
        R.string.country_sg to "sg",
        R.string.country_es to "es",
        R.string.country_se to "se",
        R.string.country_ch to "ch",
        R.string.country_uk to "uk",
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each observer turns a view model event into a UI action. The startService event only
        // triggers the permission check, and startService later re-reads the connection data from
        // startService.value.
        observe(dpsViewModel.startService) { startServiceWithPermission() }
        observe(dpsViewModel.showLogin) { showLoginScreen() }
        observe(dpsViewModel.showSupportDialog, ::showErrorSupportDialog)
        observe(dpsViewModel.showSupport) { showSupportScreen() }
        observe(dpsViewModel.setToggleValue, ::setToggleValue)
        // Binds the progress view found now, so that same view instance is shown or hidden for
        // every later loading event.
        observe(dpsViewModel.showLoading, requireView().findViewById<ProgressBar>(R.id.progressView)::setVisible)
        observe(dpsViewModel.errors, ::showErrorDialog)

        // Syncs the toggle on creation; onResume repeats this so a connection change made while
        // the fragment was paused is reflected.
        dpsViewModel.updateToggleValue()

        // Installs the first toggle listener, which does not unlock the spinners on off;
        // setToggleValue later replaces it.
        setUpClickListener()
    }

    override fun onResume() {
        super.onResume()
        dpsViewModel.updateToggleValue()
    }

    /**
     * Matches the spinner's shown label exactly. The hint entry and "IKEv2/IPSEC" fail both this
     * and the TCP check, so they fall through to the IKEv2 branch in startService.
     */
    private fun isOpenVPNUDP(): Boolean {
        return requireView().findViewById<Spinner>(R.id.protocolSpinner)?.selectedItem as String == "OpenVPN/UDP"
    }

    private fun isOpenVPNTCP(): Boolean {
        return requireView().findViewById<Spinner>(R.id.protocolSpinner)?.selectedItem as String == "OpenVPN/TCP"
    }

    /**
     * Only dims the spinners and leaves them enabled; while the toggle is on, the touch listeners
     * set in setUpClickListener are what block them.
     */
    private fun lockConfigurationControls() {
        requireView().findViewById<Spinner>(R.id.countrySpinner).setAlpha(0.7f)
        requireView().findViewById<Spinner>(R.id.protocolSpinner).setAlpha(0.7f)
    }

    /**
     * Restores both the enabled state and full opacity.
     */
    private fun unlockConfigurationControls() {
        requireView().findViewById<Spinner>(R.id.countrySpinner).setEnabled(true)
        requireView().findViewById<Spinner>(R.id.protocolSpinner).setEnabled(true)
        requireView().findViewById<Spinner>(R.id.countrySpinner).setAlpha(1f)
        requireView().findViewById<Spinner>(R.id.protocolSpinner).setAlpha(1f)
    }

    private fun startServiceWithPermission() {

        lockConfigurationControls()

        // VpnService.prepare returns null when this app already holds VPN permission, so the
        // service starts at once. Otherwise the returned intent opens the system consent screen,
        // and its result arrives in onActivityResult. The spinners are locked before either path.
        val intent = VpnService.prepare(context)

        // Ask the user to grant VPN permission first if the system requires it
        intent?.let {
            // Cancel turns the toggle off through setToggleValue, which also unlocks the spinners.
            // OK launches the consent screen under PERMISSION_REQUEST_CODE.
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(getString(R.string.dps_alert_vpn_settings_message))
                .setPositiveButton(getString(R.string.alert_button_ok)) { _, _ ->
                    this.startActivityForResult(it, PERMISSION_REQUEST_CODE)
                }
                .setNegativeButton(getString(R.string.alert_button_cancel)) { _, _ -> resetToggle() }
                .show()
        } ?: run {
            startService()
        }
    }

    /**
     * Does nothing if the view model holds no startService value. Otherwise UDP and TCP selections
     * go to openVpnManager with the matching protocol and openVpnConnectionIcons. Any other
     * selection goes to vpnManager with an IKEv2 configuration, which also takes schemeHost and
     * uses connectionIcons instead.
     */
    private fun startService() {
        this.dpsViewModel.startService.value?.let {
            if (this.isOpenVPNUDP()) {
                openVpnManager.connect(
                    OpenVPNConnectionConfiguration(
                        getString(R.string.dps_notification_name_data_protection),
                        it.source, it.username, it.password, it.serverIP, it.notificationTitle,
                        OpenVPNConnectionProtocol.UDP,
                        it.openVpnConnectionIcons
                    )
                )
            } else if (this.isOpenVPNTCP()) {
                openVpnManager.connect(
                    OpenVPNConnectionConfiguration(
                        getString(R.string.dps_notification_name_data_protection),
                        it.source, it.username, it.password, it.serverIP, it.notificationTitle,
                        OpenVPNConnectionProtocol.TCP,
                        it.openVpnConnectionIcons
                    )
                )
            } else {
                vpnManager.connect(
                    IKEv2ConnectionConfiguration(
                        getString(R.string.dps_notification_name_data_protection),
                        it.source, it.username, it.password, it.serverIP,
                        schemeHost = it.schemeHost,
                        notificationTitle = it.notificationTitle,
                        connectionIcons = it.connectionIcons
                    )
                )
            }
        }
    }

    /**
     * Goes through setToggleValue so that no toggle listener fires and the spinners unlock.
     */
    private fun resetToggle() {
        setToggleValue(false)
    }

    /**
     * Entry point both for state pushed by the view model and for resets after errors or a refused
     * permission.
     */
    fun setToggleValue(isChecked: Boolean) {

        if (isChecked) {
            lockConfigurationControls()
        }

        // The listener is detached before setChecked so a programmatic state change does not reach
        // onServiceChecked or open dialogs. It is then reattached. Unlike the one in
        // setUpClickListener, this listener unlocks the spinners when turned off.
        requireView().findViewById<ToggleButton>(R.id.serviceToggleButton).setOnCheckedChangeListener(null)
        requireView().findViewById<ToggleButton>(R.id.serviceToggleButton).setChecked(isChecked)
        requireView().findViewById<ToggleButton>(R.id.serviceToggleButton).setOnCheckedChangeListener { _, isOn ->
            if (isOn) {
                showFirstTimeDialogIfNeeded()
                lockConfigurationControls()
            } else {
                showKillSwitchDisableInstructionsDialog()
                unlockConfigurationControls()
            }
            // Each user flip reports the new state to the view model with the country selected at
            // that moment. That country is null for the first entry or when the spinner has no
            // valid position.
            dpsViewModel.onServiceChecked(isOn, getSelectedCountryIdentifier())
            setDescriptionText(isOn)
        }
        // The description follows the requested state even when the toggle was already in that
        // state.
        setDescriptionText(isChecked)
        if (!isChecked) {
            unlockConfigurationControls()
        }
    }

    private fun setDescriptionText(isOn: Boolean) {
        requireView().findViewById<TextView>(R.id.descriptionTextView).setText(
            if (isOn) R.string.dps_description_on else R.string.dps_description_off
        )
    }

    private fun setProtocol(protocolName: String) {
        dpsViewModel.protocol = protocolName
    }

    /**
     * Returns null for INVALID_POSITION (-1) or any index past the list, and index 0 also yields
     * null through its entry. For example, index 5 gives "ca".
     */
    private fun getSelectedCountryIdentifier(): String? {
        val countryIndex = requireView().findViewById<Spinner>(R.id.countrySpinner).selectedItemPosition
        if (countryIndex >= 0 && countryIndex < countryIdentifierByName.size) {
            return countryIdentifierByName[countryIndex].second
        } else {
            return null
        }
    }

    private fun setUpClickListener() {

        // On a user flip to on, shows the one-time dialog and locks the spinners; on off, it shows
        // the kill-switch instructions. The spinners stay dimmed after off until setToggleValue
        // installs its own listener.
        requireView().findViewById<ToggleButton>(R.id.serviceToggleButton).setOnCheckedChangeListener { _, isOn ->
            if (isOn) {
                showFirstTimeDialogIfNeeded()
                lockConfigurationControls()
            } else {
                showKillSwitchDisableInstructionsDialog()
            }
            dpsViewModel.onServiceChecked(isOn, getSelectedCountryIdentifier())
            setDescriptionText(isOn)
        }

        requireView().findViewById<TextView>(R.id.dpsTextView).setOnClickListener { showInfoDialog(R.string.dpsTooltip) }
        requireView().findViewById<Button>(R.id.dpsTooltip).setOnClickListener { showInfoDialog(R.string.dpsTooltip) }

        // The adapter is set to null if the fragment has no context at this point.
        requireView().findViewById<Spinner>(R.id.countrySpinner).adapter =
            this.context?.let { context -> ArrayAdapter(context, R.layout.spinner_item, countryIdentifierByName.map { this.getString(it.first) }) }
        // While the service is on, the spinner is blocked and an explanation is shown instead
        requireView().findViewById<Spinner>(R.id.countrySpinner).setOnTouchListener { _, event ->
            if (requireView().findViewById<ToggleButton>(R.id.serviceToggleButton).isChecked) {
                // Returning true consumes the gesture so the spinner never opens. The dialog is
                // shown only on the down event, so one tap opens one dialog.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showInfoDialog(R.string.countryTooltipOnVpnConnected)
                }
                true
            } else {
                false
            }
        }
        requireView().findViewById<TextView>(R.id.countryLabel).setOnClickListener { showInfoDialog(R.string.countryTooltip) }
        requireView().findViewById<Button>(R.id.countryTooltip).setOnClickListener { showInfoDialog(R.string.countryTooltip) }

        // Positions here match the protocol spinner's, so onItemSelected can index this list
        // directly. Position 0 is the hint text and is stored as the protocol as it is.
        val protocolSpinnerActions: List<String> = listOf(
            getString(R.string.protocolSpinnerHint),
            "IKEv2/IPSEC",
            "OpenVPN/UDP",
            "OpenVPN/TCP",
        )

        requireView().findViewById<Spinner>(R.id.protocolSpinner).adapter =
            this.context?.let { context -> ArrayAdapter(context, R.layout.spinner_item, protocolSpinnerActions) }

        requireView().findViewById<Spinner>(R.id.protocolSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // With nothing selected, the view model's protocol falls back to IKEv2.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                setProtocol("IKEv2/IPSEC")
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only sets the view model's protocol; startService reads the protocol from the
                // spinner text instead.
                setProtocol(protocolSpinnerActions[position])
            }
        }

        // Same blocking rule as the country spinner while the service toggle is checked.
        requireView().findViewById<Spinner>(R.id.protocolSpinner).setOnTouchListener { _, event ->
            if (requireView().findViewById<ToggleButton>(R.id.serviceToggleButton).isChecked) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showInfoDialog(R.string.protocolTooltipOnVpnConnected)
                }
                true
            } else {
                false
            }
        }

        requireView().findViewById<TextView>(R.id.protocolLabel).setOnClickListener { showInfoDialog(R.string.protocolTooltip) }
        requireView().findViewById<Button>(R.id.protocolTooltip).setOnClickListener { showInfoDialog(R.string.protocolTooltip) }

        requireView().findViewById<TextView>(R.id.killSwitchLabel).setOnClickListener {
            showInfoDialog(R.string.killSwitchTooltip)
        }
        requireView().findViewById<Button>(R.id.killSwitchTooltip).setOnClickListener { showInfoDialog(R.string.killSwitchTooltip) }
        // A click always shows an instruction dialog and then unchecks the kill-switch toggle, so
        // this code never leaves it on.
        requireView().findViewById<ToggleButton>(R.id.killSwitchToggleButton).setOnClickListener {
            showKillSwitchInstructionsDialog()
        }

        requireView().findViewById<Button>(R.id.supportButton).setOnClickListener {
            dpsViewModel.onSupportClicked()
        }

        requireView().findViewById<Button>(R.id.logoutButton).setOnClickListener {
            dpsViewModel.logout()
        }
    }

    /**
     * Finishes the hosting activity so back navigation cannot return to this screen after logout.
     */
    private fun showLoginScreen() {
        startActivity(LoginActivity.createIntent(requireContext()))
        requireActivity().finish()
    }

    /**
     * Opens the helpdesk page in a Custom Tab with a back-arrow close icon.
     */
    private fun showSupportScreen() {
        CustomTabsIntent.Builder()
            .setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_back))
            .build()
            .launchUrl(requireContext(), Uri.parse("https://helpdesk.example/"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                when (resultCode) {
                    // A grant connects using the startService value the view model still holds.
                    // Any other result, including cancel, turns the toggle back off. The re-sync
                    // below starts in both cases.
                    Activity.RESULT_OK -> startService()
                    else -> resetToggle()
                }
                // Re-reads the toggle state from the view model every second after the permission
                // flow, until the next permission flow or destroy.
                toggleSync?.dispose()
                toggleSync = Observable.interval(1, TimeUnit.SECONDS)
                    .doOnNext { dpsViewModel.updateToggleValue() }
                    .subscribe()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        toggleSync?.dispose()
        super.onDestroy()
    }

    /**
     * Uses one string as both the preferences file name and the key. The flag is written only when
     * OK is tapped, so dismissing the dialog another way shows it again on the next switch-on.
     * apply saves in the background.
     */
    private fun showFirstTimeDialogIfNeeded() {
        this.context?.let {
            val prefName = "is_first_time_dialog_shown"
            val prefs = it.getSharedPreferences(prefName, Context.MODE_PRIVATE)

            if (!prefs.getBoolean(prefName, false)) {
                MaterialAlertDialogBuilder(it)
                    .setMessage(R.string.firstTimePopup)
                    .setPositiveButton(getString(R.string.alert_button_ok)) { _, _ ->
                        val editor = prefs.edit()
                        editor.putBoolean(prefName, true)
                        editor.apply()
                    }
                    .show()
            }
        }
    }

    private fun isKillSwitchEnabled(): Boolean {
        return false
    }

    /**
     * Opens the system VPN settings screen by its action string; NEW_TASK starts it in its own
     * task.
     */
    private fun openKillSwitchSettings() {
        val intent = Intent("android.net.vpn.SETTINGS")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Shown whenever the user turns the service off. The kill-switch toggle is unchecked right
     * after the dialog appears, not when a button is pressed.
     */
    private fun showKillSwitchDisableInstructionsDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.kill_switch_instr_title)
            .setMessage(R.string.kill_switch_instr_body_on_vpn_disconnect)
            .setNeutralButton(getString(R.string.kill_switch_instr_action)) { _, _ ->
                openKillSwitchSettings()
            }
            .setNegativeButton(getString(R.string.kill_switch_instr_close)) { _, _ ->
            }
            .show()
        requireView().findViewById<ToggleButton>(R.id.killSwitchToggleButton).setChecked(false);
    }

    private fun showKillSwitchInstructionsDialog() {
        // The comparison with true sends a null result to the second branch, which offers the
        // settings button.
        if (dpsViewModel.isConnectionActive() == true) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.kill_switch_instr_title)
                .setMessage(R.string.kill_switch_instr_body_active)
                .setNeutralButton(getString(R.string.dps_alert_positive_button)) { _, _ ->
                }
                .show()
        } else {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.kill_switch_instr_title)
                .setMessage(R.string.kill_switch_instr_body)
                .setNeutralButton(getString(R.string.kill_switch_instr_action)) { _, _ ->
                    openKillSwitchSettings()
                }
                .setNegativeButton(getString(R.string.kill_switch_instr_close)) { _, _ ->
                }
                .show()
        }
        requireView().findViewById<ToggleButton>(R.id.killSwitchToggleButton).setChecked(false);
    }

    private fun showInfoDialog(messageRes: Int) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(messageRes)
            .setPositiveButton(getString(R.string.alert_button_ok)) { _, _ ->
            }
            .show()
    }

    /**
     * The Unit parameter lets this method fit the observe callback shape. The toggle is reset just
     * after the dialog appears.
     */
    @Suppress("UNUSED_PARAMETER")
    fun showErrorSupportDialog(actionParams: Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.generic_error_alert_title))
            .setMessage(getString(R.string.generic_error_support_message))
            .setPositiveButton(getString(R.string.alert_button_ok)) { _, _ ->
            }
            .show()
        resetToggle()
    }

    fun showErrorDialog(errorMessage: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.generic_error_alert_title))
            .setMessage(errorMessage.takeIf { it.isBlank().not() } ?: getString(R.string.dps_vpn_failed_message))
            .setPositiveButton(getString(R.string.alert_button_ok)) { _, _ ->
            }
            .show()
        // Any error turns the toggle off and unlocks the spinners.
        resetToggle()
    }

    companion object {
        /**
         * Matches the request made in startServiceWithPermission so that onActivityResult can pick
         * out this result.
         */
        private const val PERMISSION_REQUEST_CODE = 1234

        fun newInstance() = DataProtectionServiceFragment()
    }
}
