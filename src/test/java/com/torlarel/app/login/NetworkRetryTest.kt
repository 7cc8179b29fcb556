package com.torlarel.app.login

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.inbox.BackendRule
import app.inbox.MainScreen
import app.core3.NetworkStateCallback
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginTestSupport.dumpTexts
import com.torlarel.app.login.LoginTestSupport.openLogin
import com.torlarel.app.login.LoginTestSupport.startApp
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** The sign-up and main screens while offline: "We hit a snag!", and Try Again asks again until the network is back. */
@RunWith(RobolectricTestRunner::class)
class NetworkRetryTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    private fun button(root: View, text: String): Button? = when (root) {
        is Button -> root.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { button(root.getChildAt(it), text) }
        else -> null
    }

    /** The "We hit a snag!" dialog that the lost network brought up. */
    private fun snag(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        val snag = ShadowDialog.getLatestDialog()
        assertTrue(dumpTexts(snag.window!!.decorView).contains("We hit a snag!"))
        return snag
    }

    /** Taps [snag]'s Try Again while the network is still down: a new snag dialog shows. */
    private fun tryAgainWhileOffline(snag: Dialog): Dialog {
        button(snag.window!!.decorView, "Try Again")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowDialog.getLatestDialog()
        assertNotSame(snag, again)
        return again
    }

    @Test
    fun lostNetworkShowsTheRetryDialogUntilItIsBack() {
        val login = openLogin(startApp(backend, 2), R.id.introRegisterFragment)
        val connectivity = shadowOf(login.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val offline = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED
        )
        connectivity.setActiveNetworkInfo(offline)
        // On a phone the main screen under sign-up is stopped, so its own callback shows nothing (TaskRunnable 8
        // checks that); here it stays resumed, so only sign-up's callback hears the loss.
        connectivity.networkCallbacks.filter { it !is NetworkStateCallback }.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        val snag = snag()

        // Still offline: Try Again brings the dialog back, with no network at all as well.
        val again = tryAgainWhileOffline(snag)
        connectivity.setActiveNetworkInfo(null)
        val noNetwork = tryAgainWhileOffline(again)

        // Back online: Try Again lets the user go on.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        ))
        button(noNetwork.window!!.decorView, "Try Again")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(noNetwork, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theMainScreenShowsTheRetryDialogWhenTheNetworkIsLost() {
        val main = MainScreen.start("pat@retailer.example")
        val connectivity = shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        val snag = snag()
        // Still offline (no validated internet): Try Again asks again (MultiHandler 29).
        val again = tryAgainWhileOffline(snag)
        // Back online: Try Again lets the user go on.
        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivity.setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        button(again.window!!.decorView, "Try Again")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(again, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aRecreatedMainScreenLetsItsNetworkCallbackGo() {
        val main = MainScreen.start("pat@retailer.example")
        val connectivity = shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        assertTrue(connectivity.networkCallbacks.any { it is NetworkStateCallback && it.target === main })
        // A rotation: a later lost network reaches only the new screen, not the one that is gone.
        MainScreen.controller.recreate()
        assertTrue(connectivity.networkCallbacks.none { it is NetworkStateCallback && it.target === main })
    }
}
