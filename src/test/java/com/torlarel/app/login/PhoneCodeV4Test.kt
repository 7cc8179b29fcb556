package com.torlarel.app.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.api.ApiSuccessResponse
import app.api.RtServices
import backend.Backend
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginTestSupport.click
import com.torlarel.app.login.LoginTestSupport.mainAfter
import com.torlarel.app.login.LoginTestSupport.openLogin
import com.torlarel.app.login.LoginTestSupport.prefs
import com.torlarel.app.login.LoginTestSupport.startApp
import com.torlarel.app.login.LoginTestSupport.type
import com.torlarel.app.login.LoginTestSupport.view
import com.torlarel.app.login.LoginTestSupport.waitFor
import com.torlarel.app.model.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Login type 4: the phone number over the background, the texted code, and its 30 s resend lock. */
@RunWith(RobolectricTestRunner::class)
class PhoneCodeV4Test {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.startForApp()
    }

    @After
    fun tearDown() = backend.stop()

    /** The phone screen, a number too short (marked), then the account's number: the code screen. */
    private fun codeScreen(): LoginSignUpActivity {
        val login = openLogin(startApp(backend, 4), R.id.phoneLoginV4Fragment)
        type(login, R.id.etPhone, "555")
        click(login, R.id.btn_continue)
        assertEquals(View.VISIBLE, view<View>(login, R.id.errorImg).visibility)
        type(login, R.id.etPhone, "7755550100")
        click(login, R.id.btn_continue)
        waitFor("code screen") { login.navController?.currentDestination?.id == R.id.otpVerificationV4Fragment }
        return login
    }

    @Test
    fun codeSignsInWithSessionAndRefreshTokens() {
        val login = codeScreen()
        type(login, R.id.txtPinEntry, backend.lastSmsCode("7755550100")!!)
        mainAfter(login, true)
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
        waitFor("new code") { backend.lastSmsCode("7755550100") != first }
        assertFalse(resend.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(resend.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(resend.isClickable)
    }

    @Test
    fun backOnThePhoneScreenGoesToTheMainScreen() {
        val login = openLogin(startApp(backend, 4), R.id.phoneLoginV4Fragment)
        login.onBackPressedDispatcher.onBackPressed()
        mainAfter(login, false)
    }
}
