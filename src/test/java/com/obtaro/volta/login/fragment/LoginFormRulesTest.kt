/*
 * Drives the real LoginActivity under Robolectric. The tests type into the phone and password
 * fields, then check the button state, the focus behaviour and the field errors that apply before
 * any login request goes out. Each edit is followed by idling the main looper, so the screen's
 * reactions have run before an assertion reads the views.
 */
package com.obtaro.volta.login.fragment

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.obtaro.volta.R
import com.obtaro.volta.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The login's local rules on the login screen, before any request: the login button, the country code
 * and the validation errors.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFormRulesTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a fresh activity
     * and empty fields.
     */
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private val phone = activity.findViewById<EditText>(R.id.phoneEditText)
    private val password = activity.findViewById<EditText>(R.id.passwordEditText)
    private val loginButton = activity.findViewById<Button>(R.id.loginButton)

    private fun type(field: EditText, text: String) {
        field.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loginButtonIsEnabledOnlyWhenBothFieldsAreFilled() {
        // The button is disabled from the start, while both fields are empty.
        assertFalse(loginButton.isEnabled)
        type(phone, "+37060000001")
        type(password, "")
        assertFalse(loginButton.isEnabled)
        type(password, "volta-pass-1")
        assertTrue(loginButton.isEnabled)
        // A phone field holding only whitespace doesn't count as filled.
        type(phone, "   ")
        assertFalse(loginButton.isEnabled)
    }

    @Test
    fun emptyPhoneFieldGetsTheCountryCodeOnFocus() {
        // Focus is moved away first, so the later requestFocus is a real focus gain on the phone
        // field.
        password.requestFocus()
        type(phone, "")
        phone.requestFocus()
        assertEquals(activity.getString(R.string.phone_country_code), phone.text.toString())

        password.requestFocus()
        // Once the field holds a number, regaining focus leaves the text as typed.
        type(phone, "+37060000001")
        phone.requestFocus()
        assertEquals("+37060000001", phone.text.toString())
    }

    @Test
    fun blankFieldsShowValidationErrors() {
        val message = activity.getString(R.string.login_empty_field_message)
        type(phone, "")
        // A single space counts as blank for the validation errors too.
        type(password, " ")
        loginButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(message, phone.error?.toString())
        assertEquals(message, password.error?.toString())

        type(phone, "+37060000001")
        loginButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the phone is filled, the next click clears its error, while the blank password
        // keeps its own.
        assertNull(phone.error)
        assertEquals(message, password.error?.toString())
        // No activity is started, so blank input stops the login on this screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
