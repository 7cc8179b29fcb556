/*
 * Exercises the loyalty card path of login type 3: the leave confirmation on back, the card and
 * PIN gate reached from the landing's rewards button, its register tab, and how field errors are
 * set and cleared. The gate's views are looked up on the activity itself rather than through the
 * nav host's current fragment. Each one is awaited with waitFor, because it appears only after the
 * click. A card and PIN the backend accepts must reach the main screen with user_signed_up true.
 * The resulting session's user must also carry the account's e-mail.
 */
package com.torlarel.app.login

import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.inbox.BackendRule
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginTestSupport.click
import com.torlarel.app.login.LoginTestSupport.dumpTexts
import com.torlarel.app.login.LoginTestSupport.mainAfter
import com.torlarel.app.login.LoginTestSupport.openLogin
import com.torlarel.app.login.LoginTestSupport.startApp
import com.torlarel.app.login.LoginTestSupport.waitFor
import com.torlarel.app.model.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Login type 3: back asks before leaving; the landing's rewards button, then card number and PIN. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyLoginTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun cardNumberAndPinSignIn() {
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        // Back on the landing does not leave at once; it brings up a dialog whose texts, gathered
        // by dumpTexts, must include the leave question.
        login.onBackPressed()
        assertTrue(dumpTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Leave sign-up?"))
        // Dismissing the dialog keeps the user on the landing for the rest of the test.
        ShadowDialog.getLatestDialog().dismiss()

        click(login, R.id.loginRewards)
        // The lookup is nullable because btn_login does not exist until the gate has been
        // inflated.
        waitFor("loyalty gate") { login.findViewById<TextView?>(R.id.btn_login) != null }
        // An empty card number is marked, and nothing is sent.
        login.findViewById<TextView>(R.id.btn_login).performClick()
        assertEquals("Field cannot be empty", login.findViewById<TextInputLayout>(R.id.login_card_input).error)
        // A tap on the field clears its mark.
        login.findViewById<TextView>(R.id.edt_username).performClick()
        assertNull(login.findViewById<TextInputLayout>(R.id.login_card_input).error)

        // The backend accepts this card with PIN 2468, while the last test's 1111 is refused.
        login.findViewById<TextView>(R.id.edt_username).text = "6001000100"
        login.findViewById<TextView>(R.id.edit_password).text = "2468"
        login.findViewById<TextView>(R.id.btn_login).performClick()
        // The main screen must be started with user_signed_up explicitly true.
        mainAfter(login, true)
        @Suppress("UNCHECKED_CAST")
        val user = runBlocking { RtServices.rtService.getUser() } as ApiSuccessResponse<User>
        assertEquals("pat@retailer.example", user.body.userData.email)
    }

    @Test
    fun getACardOnTheRegisterTabOpensTheSignUpPage() {
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        click(login, R.id.loginRewards)
        waitFor("loyalty gate") { login.findViewById<ViewPager2?>(R.id.pager) != null }
        // Page 1 of the pager is the register tab.
        login.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        // isShown makes the wait last until the register button is actually visible, not merely
        // inflated.
        waitFor("register tab") { login.findViewById<Button?>(R.id.btn_register)?.isShown == true }
        val getCard = login.findViewById<Button>(R.id.btn_register)
        assertEquals("Get a card", getCard.text.toString())
        getCard.performClick()
        // lastLoadedUrl stays null until the WebView has loaded a page, so the wait ends on the
        // first load.
        waitFor("the sign-up page") { login.findViewById<WebView?>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } != null }
        assertEquals("https://www.retailer.example/rewards/sign-up/", shadowOf(login.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aWrongPinMarksBothFieldsAndATapOnThePinClearsItsMark() {
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        click(login, R.id.loginRewards)
        waitFor("loyalty gate") { login.findViewById<TextView?>(R.id.btn_login) != null }
        login.findViewById<TextView>(R.id.edt_username).text = "6001000100"
        login.findViewById<TextView>(R.id.edit_password).text = "1111"
        login.findViewById<TextView>(R.id.btn_login).performClick()
        val card = login.findViewById<TextInputLayout>(R.id.login_card_input)
        val pin = login.findViewById<TextInputLayout>(R.id.login_pin_input)
        // The refusal marks both layouts with a single space, which shows the error state without
        // any text; the wait polls because the answer arrives from the network.
        waitFor("the refusal") { pin.error == " " && card.error == " " }
        // A tap on the PIN clears its mark only (ErrorClearClickListener 1).
        login.findViewById<TextView>(R.id.edit_password).performClick()
        // The PIN layout's error is now cleared, while the card layout keeps its space mark.
        assertEquals(null, pin.error)
        assertEquals(" ", card.error)
    }
}
