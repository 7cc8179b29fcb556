/*
 * Walks the phone sign-in flow under Robolectric against the fake backend that BackendRule
 * provides to each test. Each test starts the app with login type 3 and opens the login screen at
 * its landing destination through the LoginTestSupport helpers. It then clicks and types into
 * views by id, and uses waitFor to poll until the nav controller reaches the next destination or a
 * view changes. The steps must run in order, because each screen's views only exist after the
 * navigation before it has finished. Texted codes are read back from the backend, which records
 * the codes it sends for each number, so no code is hard-wired.
 */
package com.torlarel.app.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.inbox.BackendRule
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginTestSupport.click
import com.torlarel.app.login.LoginTestSupport.mainAfter
import com.torlarel.app.login.LoginTestSupport.openLogin
import com.torlarel.app.login.LoginTestSupport.startApp
import com.torlarel.app.login.LoginTestSupport.type
import com.torlarel.app.login.LoginTestSupport.view
import com.torlarel.app.login.LoginTestSupport.waitFor
import com.torlarel.app.customView.PinEntryEditText
import com.torlarel.app.model.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Login type 3: the landing's SMS button, the number, a wrong code, then the texted one. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    @get:Rule val backendRule = BackendRule()
    /**
     * A getter, so every use reads the backend the rule holds for the current test.
     */
    private val backend get() = backendRule.backend

    @Test
    fun textedCodeSignsInToTheNumbersAccount() {
        // No click below can find its view until the landing fragment is shown, so opening at that
        // destination comes first.
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        click(login, R.id.verifyWithSms)
        waitFor("phone screen") { login.navController?.currentDestination?.id == R.id.phoneLoginFragment }
        type(login, R.id.etPhone, "7755550100")
        click(login, R.id.btnContinue)
        waitFor("code screen") { login.navController?.currentDestination?.id == R.id.otpVerificationFragment }

        // The PIN field: a tap puts the cursor after the digits typed so far.
        type(login, R.id.txtPinEntry, "12")
        // Moving the cursor to the start gives the tap something to correct; without it the
        // assertion below would pass even if the tap did nothing.
        view<PinEntryEditText>(login, R.id.txtPinEntry).apply { setSelection(0) }
        click(login, R.id.txtPinEntry)
        // 2 is the length of "12", the digits typed before the tap.
        assertEquals(2, view<PinEntryEditText>(login, R.id.txtPinEntry).selectionStart)

        // A wrong code: the error shows and the field is emptied for another try.
        type(login, R.id.txtPinEntry, "000000")
        waitFor("wrong code error") { view<View>(login, R.id.errorText).visibility == View.VISIBLE }
        // An empty field shows the wrong code was cleared, so a fresh code typed next is not
        // appended to it.
        assertEquals("", view<TextView>(login, R.id.txtPinEntry).text.toString())

        // Resend texts a new code, and its loader closes once the server has answered.
        val first = backend.lastSmsCode("7755550100")
        click(login, R.id.resendOtp)
        // Taken straight after the click, so the latest dialog is the loader that the resend
        // opened.
        val loader = ShadowDialog.getLatestDialog()
        // One wait covers both: the backend holds a different code and the loader has closed.
        waitFor("new code") { backend.lastSmsCode("7755550100") != first && !loader.isShowing }

        // The number has an account with a recovery e-mail: the code signs in and the main screen opens.
        type(login, R.id.txtPinEntry, backend.lastSmsCode("7755550100")!!)
        // The verifying dialog is taken before mainAfter, so that it can be checked as closed once
        // the main screen is up.
        val verifying = ShadowDialog.getLatestDialog()
        mainAfter(login, true)
        assertFalse(verifying.isShowing)
        @Suppress("UNCHECKED_CAST")
        val user = runBlocking { RtServices.rtService.getUser() } as ApiSuccessResponse<User>
        // The e-mail comes from the server's account for the number, so signing in reached that
        // account and not a new one.
        assertEquals("pat@retailer.example", user.body.userData.email)
    }

    @Test
    fun skipOnTheLandingGoesToTheMainScreen() {
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        click(login, R.id.skip)
        mainAfter(login, true)
    }

    @Test
    fun termsLinkOnTheLandingOpensTheTermsPage() {
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        val tos = view<TextView>(login, R.id.tos)
        (tos.text as Spanned).getSpans(0, tos.text.length, ClickableSpan::class.java).single().onClick(tos)
        waitFor("the terms page") { login.navController?.currentDestination?.id == R.id.webViewFragment }
        // Reaching the destination and loading the page are separate moments, so the loaded URL
        // gets its own wait; the ?. covers a WebView not yet created.
        waitFor("the terms loaded") { login.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } != null }
        assertEquals("https://www.retailer.example/terms", shadowOf(login.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun keyboardGoChecksTheNumberThenContinues() {
        val login = openLogin(startApp(backend, 3), R.id.loginLandingFragment)
        click(login, R.id.verifyWithSms)
        waitFor("phone screen") { login.navController?.currentDestination?.id == R.id.phoneLoginFragment }
        val phone = view<TextView>(login, R.id.etPhone)
        type(login, R.id.etPhone, "775")
        // Three digits are too few, so the Go action stops at the check and stays on the phone
        // screen.
        phone.onEditorAction(EditorInfo.IME_ACTION_GO)
        // The layout's error is a single space, which turns on the error state without showing any
        // message text.
        assertEquals(" ", view<TextInputLayout>(login, R.id.phoneInputLayout).error)
        type(login, R.id.etPhone, "7755550100")
        // With a full number the same Go action passes the check and continues to the code screen.
        phone.onEditorAction(EditorInfo.IME_ACTION_GO)
        waitFor("code screen") { login.navController?.currentDestination?.id == R.id.otpVerificationFragment }
    }
}
