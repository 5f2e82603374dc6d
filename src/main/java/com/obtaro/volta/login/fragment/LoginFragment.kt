/*
 * Login screen that sends the phone and password fields to LoginViewModel and draws whatever the
 * view model emits back. Each keystroke in either field passes both current values to
 * onTextChanged, so the view model always sees the full pair. The login button and the snackbar
 * action pass that same pair to onLoginClicked. onViewCreated first subscribes to the view model's
 * streams, which drive button enablement, field errors, the progress bar, dialogs, the support
 * page and navigation to MainActivity, and then wires the listeners. The watchers are held in
 * fields so that onDestroyView can remove the exact instances it added.
 */
package com.obtaro.volta.login.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.obtaro.volta.R
import com.obtaro.volta.main.MainActivity
import com.obtaro.volta.utils.extension.addNumberCountryCode
import com.obtaro.volta.utils.extension.hideKeyboard
import com.obtaro.volta.utils.extension.setVisible
import com.obtaro.volta.utils.fragment.ViewModelFragment
import com.obtaro.volta.utils.interfaces.TextWatcher
import com.obtaro.volta.utils.validator.Errors
import com.obtaro.volta.utils.validator.PasswordValidationError
import com.obtaro.volta.utils.validator.UsernameValidationError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

class LoginFragment : ViewModelFragment(R.layout.fragment_login) {

    /**
     * Lazy, so the lookup runs on first use, from onViewCreated onward, rather than at
     * construction; the instance comes from viewModelFactory, which ViewModelFragment provides.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    /**
     * Reads the password field when the callback fires, so the view model gets the pair: typing
     * into the phone field while the password holds "abc" sends (new phone text, "abc").
     */
    private val phoneTextWatcher = object : TextWatcher {
        override fun textChanged(text: CharSequence?) {
            loginViewModel.onTextChanged(
                text.toString(),
                requireView().findViewById<EditText>(R.id.passwordEditText).text.toString()
            )
        }
    }

    /**
     * Mirror of phoneTextWatcher: the new password text is paired with whatever the phone field
     * holds at that moment.
     */
    private val passwordTextWatcher = object : TextWatcher {
        override fun textChanged(text: CharSequence?) {
            loginViewModel.onTextChanged(
                requireView().findViewById<EditText>(R.id.phoneEditText).text.toString(),
                text.toString()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Streams without a payload are observed with lambdas; streams with a payload use function
        // references whose parameter types must match what each stream carries.
        loginViewModel.showMain.observe { showMainScreen() }
        loginViewModel.showSupport.observe { showSupport() }
        loginViewModel.enableLogin.observe(this::enableLogin)
        loginViewModel.showValidationErrors.observe(this::showValidationErrors)
        loginViewModel.hideValidationErrors.observe { hideValidationErrors() }
        loginViewModel.errors.observe(this::showErrorDialog)
        loginViewModel.supportErrors.observe(this::showErrorSupportDialog)
        // Each emitted loading value is passed straight to the progress bar's setVisible
        // extension.
        loginViewModel.showLoading.observe(requireView().findViewById<ProgressBar>(R.id.progressView)::setVisible)
        setLoginClickListener()
        // Runs after setLoginClickListener has attached the phone watcher, so any text this
        // extension places in the field is also reported to the view model.
        requireView().findViewById<EditText>(R.id.phoneEditText).addNumberCountryCode()
    }

    /**
     * A null message falls back to the generic error string, and the action retries login with the
     * fields' current contents.
     */
    private fun showSnackbar(errorMessage: String?) {
        val view: View = requireView().findViewById<ConstraintLayout>(R.id.loginContainer)
        Snackbar.make(
            view,
            errorMessage ?: getString(R.string.generic_error_message),
            Snackbar.LENGTH_LONG
        )
            .setAction(getString(R.string.login_snackbar_action)) {
                login()
            }
            .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.deep_carmine_pink))
            .show()
    }

    /**
     * The positive button opens a catalogue web page with ACTION_VIEW. The neutral button's
     * handler is empty, so it only dismisses the dialog.
     */
    private fun showFailureDialog() {
        val phone = requireView().findViewById<EditText>(R.id.phoneEditText).text.toString()

        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.login_failure_title))
            .setTitle(R.string.login_failure_action)
            .setPositiveButton(getString(R.string.login_failure_free_trial)) { dialog, which ->
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.carrier.example/catalog/")
                    )
                )
            }
            .setNeutralButton(getString(R.string.login_failure_retry)) { dialog, which ->
            }
            .show()
    }

    /**
     * Each error emission opens the same failure dialog.
     */
    private fun showErrorDialog(errorMessage: String?) {
        showFailureDialog()
    }

    /**
     * The Unit parameter lets this serve as a function reference for a stream that carries no
     * data. OK calls onSupportClicked, the same call the support button makes.
     */
    private fun showErrorSupportDialog(
        param: Unit
    ) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.generic_error_alert_title))
            .setMessage(getString(R.string.login_wrong_credentials_error))
            .setPositiveButton(getString(R.string.alert_button_ok)) { dialog, which ->
                loginViewModel.onSupportClicked()
            }
            .setNegativeButton(getString(R.string.alert_button_cancel)) { dialog, which ->
            }
            .show()
    }

    /**
     * Setting error to null removes both the message and the error icon from each field.
     */
    private fun hideValidationErrors() {
        requireView().findViewById<EditText>(R.id.phoneEditText).error =
            null
        requireView().findViewById<EditText>(R.id.passwordEditText).error = null
    }

    /**
     * Finishing the host activity after starting MainActivity takes the login screen off the back
     * stack, so Back does not return to it.
     */
    private fun showMainScreen() {
        startActivity(MainActivity.createIntent(requireContext()))
        requireActivity().finish()
    }

    private fun setLoginClickListener() {
        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener { login() }
        requireView().findViewById<Button>(R.id.supportButton).setOnClickListener {
            loginViewModel.onSupportClicked()
        }
        requireView().findViewById<EditText>(R.id.phoneEditText)
            .addTextChangedListener(phoneTextWatcher)
        requireView().findViewById<EditText>(R.id.passwordEditText)
            .addTextChangedListener(passwordTextWatcher)
        requireView().findViewById<Button>(R.id.forgotPassButton).setOnClickListener(forgotPass())
    }

    /**
     * Reads both fields at the moment of the click, then hides the soft keyboard.
     */
    private fun login() {
        loginViewModel.onLoginClicked(
            requireView().findViewById<EditText>(R.id.phoneEditText).text.toString(),
            requireView().findViewById<EditText>(R.id.passwordEditText).text.toString()
        )
        view?.hideKeyboard()
    }

    /**
     * Shows only the first error of each kind, each on its own field. A field with no matching
     * error keeps any earlier error text until hideValidationErrors clears it.
     */
    private fun showValidationErrors(errors: Errors) {

        val usernameError = errors.list.firstOrNull { it is UsernameValidationError }
        if (usernameError != null) {
            requireView().findViewById<EditText>(R.id.phoneEditText).error =
                usernameError.errorMessage
        }

        val passwordError = errors.list.firstOrNull { it is PasswordValidationError }
        if (passwordError != null) {
            requireView().findViewById<EditText>(R.id.passwordEditText).error =
                passwordError.errorMessage
        }
    }

    /**
     * Returns a listener that opens the lost-password web page with ACTION_VIEW.
     */
    private fun forgotPass(): View.OnClickListener {
        return View.OnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.carrier.example/my-account/lost-password/")
                )
            )
        }
    }

    /**
     * Opens the support site in a Custom Tab whose close button shows the back-arrow drawable
     * instead of the default icon.
     */
    private fun showSupport() {
        val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        val closeBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.ic_arrow_back
        )

        builder
            .setCloseButtonIcon(closeBitmap)

        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse("https://support.carrier.example/"))
    }

    private fun enableLogin(isEnabled: Boolean) {
        requireView().findViewById<Button>(R.id.loginButton).isEnabled = isEnabled
    }

    /**
     * Detaches both watchers before calling super, so text changes made during teardown no longer
     * reach the view model.
     */
    override fun onDestroyView() {
        requireView().findViewById<EditText>(R.id.phoneEditText)
            .removeTextChangedListener(phoneTextWatcher)
        requireView().findViewById<EditText>(R.id.passwordEditText)
            .removeTextChangedListener(passwordTextWatcher)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
