/*
 * Covers login type 4, the phone-number sign-in: validation on the phone screen, the texted code,
 * the resend lock, back from the phone screen, the account form for a new number, and a video
 * background. codeScreen is the shared path to the code screen. It first checks that a three-digit
 * number shows the error image and that a tap hides it again. Codes are read from the backend
 * replacement for each number. The resend lock is timed by advancing the main looper's clock with
 * idleFor instead of waiting in real time.
 */
package com.torlarel.app.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginTestSupport.click
import com.torlarel.app.login.LoginTestSupport.current
import com.torlarel.app.login.LoginTestSupport.mainAfter
import com.torlarel.app.login.LoginTestSupport.openLogin
import com.torlarel.app.login.LoginTestSupport.prefs
import com.torlarel.app.login.LoginTestSupport.startApp
import com.torlarel.app.login.LoginTestSupport.type
import com.torlarel.app.login.LoginTestSupport.view
import com.torlarel.app.login.LoginTestSupport.waitFor
import com.torlarel.app.login.v3.RecoveryEmailFragment
import com.torlarel.app.model.User
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Login type 4: the phone number over the background, the texted code, and its 30 s resend lock. */
@RunWith(RobolectricTestRunner::class)
class PhoneCodeV4Test {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    /** The phone screen, a number too short (marked), then the account's number: the code screen. */
    private fun codeScreen(phone: String = "7755550100"): LoginSignUpActivity {
        // Login type 4 lands directly on the phone screen, and openLogin waits for it.
        val login = openLogin(startApp(backend, 4), R.id.phoneLoginV4Fragment)
        type(login, R.id.etPhone, "555")
        click(login, R.id.btn_continue)
        // The image is VISIBLE after a rejected number and INVISIBLE, not GONE, once cleared, so
        // the layout keeps its space.
        assertEquals(View.VISIBLE, view<View>(login, R.id.errorImg).visibility)
        // A tap on the field takes the mark away.
        click(login, R.id.etPhone)
        assertEquals(View.INVISIBLE, view<View>(login, R.id.errorImg).visibility)
        type(login, R.id.etPhone, phone)
        click(login, R.id.btn_continue)
        waitFor("code screen") { login.navController?.currentDestination?.id == R.id.otpVerificationV4Fragment }
        return login
    }

    @Test
    fun codeSignsInWithSessionAndRefreshTokens() {
        val login = codeScreen()
        // Typing the full code submits it without a button press.
        type(login, R.id.txtPinEntry, backend.lastSmsCode("7755550100")!!)
        mainAfter(login, true)
        // Type 4 must also leave a refresh token in the TORLAREL_PREF preferences.
        assertNotNull(prefs.getString("refresh_auth_token", null))
        @Suppress("UNCHECKED_CAST")
        val user = runBlocking { RtServices.rtService.getUser() } as ApiSuccessResponse<User>
        assertEquals("pat@retailer.example", user.body.userData.email)
    }

    @Test
    fun resendTextsANewCodeAndLocksForThirtySeconds() {
        val login = codeScreen()
        val first = backend.lastSmsCode("7755550100")
        val resend = view<TextView>(login, R.id.resendOtp)
        resend.performClick()
        // The resend counts as done once the backend holds a different code for this number than
        // before.
        waitFor("new code") { backend.lastSmsCode("7755550100") != first }
        assertFalse(resend.isClickable)
        // The lock is checked on both sides of 30 s: after 29 s the link is still not clickable,
        // and after 2 s more, 31 s in all, it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(resend.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(resend.isClickable)
    }

    @Test
    fun backOnThePhoneScreenGoesToTheMainScreen() {
        val login = openLogin(startApp(backend, 4), R.id.phoneLoginV4Fragment)
        login.onBackPressedDispatcher.onBackPressed()
        // false: mainAfter's default is then true, so the main screen must carry user_signed_up
        // present and false.
        mainAfter(login, false)
    }

    @Test
    fun newNumberFillsTheAccountFormThenSignsIn() {
        val login = codeScreen("7755550199")
        type(login, R.id.txtPinEntry, backend.lastSmsCode("7755550199")!!)
        waitFor("account form") { login.navController?.currentDestination?.id == R.id.recoveryEmailFragment }
        // Back is held on the account form until it is sent.
        login.onBackPressed()
        // Back was swallowed, so the account form is still the current destination.
        assertEquals(R.id.recoveryEmailFragment, login.navController?.currentDestination?.id)
        ((current(login) as RecoveryEmailFragment).fields.keys.first() as TextInputEditText).setText("sam.new@mail.example")
        click(login, R.id.btnContinue)
        mainAfter(login, true)
    }

    @Test
    fun videoBackgroundPlaysInALoop() {
        // Set before startApp, so the phone screen gets a video background at this relative path.
        backend.setLoginBackground("video", "clips/k1.mp4")
        val login = openLogin(startApp(backend, 4), R.id.phoneLoginV4Fragment)
        waitFor("player") { view<PlayerView>(login, R.id.videoView).player != null }
        val player = view<PlayerView>(login, R.id.videoView).player!!
        // While the video plays, the image background is GONE.
        assertEquals(View.GONE, view<View>(login, R.id.backgroundImage).visibility)
        // REPEAT_MODE_ONE loops the single item, and playWhenReady starts it without a tap.
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertTrue(player.playWhenReady)
        // The media item's URI must end in files/clips/k1.mp4, so the clip is played from a local
        // files path.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/files/clips/k1.mp4"))
    }
}
