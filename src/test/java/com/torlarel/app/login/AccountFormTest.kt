/*
 * Drives login type 3 from the landing screen through SMS and code entry for a number the backend
 * has no account for, and ends on the recovery e-mail form. LoginTestSupport's click and type idle
 * the main looper after acting, and waitFor polls the nav controller's destination. Each screen
 * change is therefore awaited before the next step reads views. The test ends with mainAfter,
 * which requires the main screen to be started with user_signed_up set to true.
 */
package com.torlarel.app.login

import android.widget.Button
import app.inbox.BackendRule
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginTestSupport.click
import com.torlarel.app.login.LoginTestSupport.current
import com.torlarel.app.login.LoginTestSupport.mainAfter
import com.torlarel.app.login.LoginTestSupport.openLogin
import com.torlarel.app.login.LoginTestSupport.startApp
import com.torlarel.app.login.LoginTestSupport.type
import com.torlarel.app.login.LoginTestSupport.waitFor
import com.torlarel.app.login.v3.RecoveryEmailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Login type 3, a number with no account yet: after the code, the account form asks for a recovery e-mail. */
@RunWith(RobolectricTestRunner::class)
class AccountFormTest {
    /**
     * The rule owns the backend replacement for each test, and the getter below reads it through
     * the rule on every access.
     */
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun newNumberGivesARecoveryEmailThenSignsIn() {
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        click(login, R.id.verifyWithSms)
        waitFor("phone screen") { login.navController?.currentDestination?.id == R.id.phoneLoginFragment }
        type(login, R.id.etPhone, "7755550199")
        click(login, R.id.btnContinue)
        waitFor("code screen") { login.navController?.currentDestination?.id == R.id.otpVerificationFragment }
        // The code is read back from the backend for this number; the !! throws if no code is held
        // for it.
        type(login, R.id.txtPinEntry, backend.lastSmsCode("7755550199")!!)
        waitFor("account form") { login.navController?.currentDestination?.id == R.id.recoveryEmailFragment }

        val form = current(login) as RecoveryEmailFragment
        // The e-mail field is the first key of the form's fields map, so this step depends on that
        // map's order.
        val email = form.fields.keys.first() as TextInputEditText
        // The address holds Continue back until it is typed, and a malformed one is marked.
        assertFalse(form.requireView().findViewById<Button>(R.id.btnContinue).isEnabled)
        email.setText("not an address")
        click(login, R.id.btnContinue)
        // The error is set on the TextInputLayout two parents up, because the Material layout
        // wraps its edit text in an inner frame.
        assertEquals("Enter your email address", (email.parent.parent as TextInputLayout).error)

        email.setText("sam.new@mail.example")
        click(login, R.id.btnContinue)
        // An absent extra would read as the default false and fail, so the main screen must carry
        // user_signed_up explicitly true.
        mainAfter(login, true)
    }
}
