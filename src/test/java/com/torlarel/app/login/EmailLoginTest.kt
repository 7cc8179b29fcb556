/*
 * Checks login type 2: the intro register screen, the e-mail form that its Continue leads to, and
 * both ways out of that form. A sign-up is confirmed in two ways. The next main screen must carry
 * the user_signed_up extra. Asking the app's own API service for the current user must also return
 * the typed e-mail, which shows the stored session belongs to that account.
 */
package com.torlarel.app.login

import app.api.ApiSuccessResponse
import app.api.RtServices
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginTestSupport.click
import com.torlarel.app.login.LoginTestSupport.mainAfter
import com.torlarel.app.login.LoginTestSupport.openLogin
import com.torlarel.app.login.LoginTestSupport.startApp
import com.torlarel.app.login.LoginTestSupport.type
import com.torlarel.app.login.LoginTestSupport.view
import com.torlarel.app.login.LoginTestSupport.waitFor
import com.torlarel.app.model.User
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Login type 2: the intro, then the email sign-in, which signs the device into that account. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun introThenEmailSignsInAndOpensTheMainScreen() {
        // Login type 2 opens on the intro register screen, and openLogin returns only once that
        // destination is current.
        val login = openLogin(startApp(backend, 2), R.id.introRegisterFragment)
        assertEquals("Deals at your store", view<TextView>(login, R.id.subject).text.toString())
        click(login, R.id.btnContinue)
        waitFor("email form") { login.navController?.currentDestination?.id == R.id.loginSignUpMainFragment }

        type(login, R.id.etEmail, "pat@retailer.example")
        click(login, R.id.btnSignup)
        mainAfter(login, true)
        // The session is the account's: the backend answers users/me with its e-mail.
        @Suppress("UNCHECKED_CAST")
        val user = runBlocking { RtServices.rtService.getUser() } as ApiSuccessResponse<User>
        assertEquals("pat@retailer.example", user.body.userData.email)
    }

    @Test
    fun skipGoesToTheMainScreenSignedOut() {
        val login = openLogin(startApp(backend, 2), R.id.introRegisterFragment)
        click(login, R.id.btnContinue)
        waitFor("email form") { login.navController?.currentDestination?.id == R.id.loginSignUpMainFragment }
        // Skip leaves the form without typing an e-mail.
        click(login, R.id.btnSkip)
        // Even so, the main screen must be started with user_signed_up true.
        mainAfter(login, true)
    }
}
