/*
 * Hosts the login and sign-up navigation graph and sends the user on to the main screen. onCreate
 * sets up an edge-to-edge layout, inflates the graph and hands it to ThemeAndNavFlow in a
 * coroutine. It also registers a network callback that shows an error screen when the connection
 * drops, and runs LoginFlow when the view model reports a finished login. The back button reads
 * the login type version through StartupFlow to decide whether to block, confirm or allow leaving.
 * Quitting, logging in and refreshing all end in openMainActivity, and onDestroy unregisters the
 * network callback that onCreate registered.
 */
package com.torlarel.app.login

import app.login.RTWebViewArgs
import app.login.ui2.LoginFlow
import app.login.ui2.LoginViewModel
import app.login.ui2.NetworkRetryListener
import app.login.ui2.StartupFlow
import app.login.ui2.ThemeAndNavFlow
import app.task3.TaskRunnable
import com.torlarel.app.model.AppVersion
import app.coroutines.LoginListener
import app.store.LoyaltyPrefsRepository
import app.api.RtServices
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.config4.PrefsStore
import app.activity.callbacks.BaseActivity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import com.torlarel.app.util.GaUtil
import android.view.View
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.jalvivio.client.android.app.gpm.R
import com.jalvivio.client.android.app.gpm.databinding.ActivityLoginSignupBinding
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RouteNavigator
import com.torlarel.app.model.RouteInfo

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LoginSignUpActivity : BaseActivity(2), RouteNavigator, LoginListener {
    companion object {
        @JvmField
        val defaultValue = 0
    }

    private val viewModel: LoginViewModel by viewModels()
    /**
     * Null until onCreate assigns it, so the callbacks that use it do nothing before then.
     */
    var navController: NavController? = null
    /**
     * Kept so onDestroy can unregister the same callback instance.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    @Inject
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    @Inject
    lateinit var rtService: RtServices

    override fun onRouteSelected(info: RouteInfo) {}

    override fun onBack() {
        if (navController != null) {
            // Pops the current destination when the back stack has one
            navController!!.currentBackStackEntry?.let {
                // Passing true also pops the matched destination itself.
                navController!!.popBackStack(it.destination.id, true)
            }
        }
    }

    /**
     * finish() inside openMainActivity only schedules the close, so the analytics event below is
     * still sent.
     */
    override fun onRefresh() {
        openMainActivity()
        val user = PrefsStore.getUser()
        GaUtil.trackGAEvent(
            "Login",
            hashMapOf(
                "email" to user.userData.email
            )
        )
    }

    override fun onMessage(url: String) {
        navController?.navigate(RTWebViewArgs(url))
    }

    /**
     * runBlocking runs StartupFlow on the main thread and waits for its AppVersion, which may be
     * null. Version 4 on the two listed screens swallows the press, version 3 asks first, and
     * every other case, null included, falls to the default.
     */
    override fun onBackPressed() {
        val appVersion = runBlocking {
            StartupFlow(this@LoginSignUpActivity, 0).run() as AppVersion?
        }
        val appLoginData = appVersion?.appConfig?.appLoginData
        if (appVersion?.appConfig?.appLoginType?.version == 4L) {
            if (navController?.currentDestination?.id == R.id.loyaltyLoginContainerFragment ||
                navController?.currentDestination?.id == R.id.recoveryEmailFragment
            ) {
                return
            }
        }
        if (appVersion?.appConfig?.appLoginType?.version == 3L) {
            DialogHelper.showEmailDialog(
                this,
                R.drawable.ic_error,
                appLoginData?.leaveSignUpSubject,
                appLoginData?.leaveSignUpDescription,
                appLoginData?.leaveSignUpContinue,
                appLoginData?.leaveSignUpLeave,
                object : DialogResultListener {
                    // "Continue" keeps the user here; the dialog closes itself.
                    override fun onConfirm() {}

                    // "Leave" closes the sign-up.
                    override fun onCancel() {
                        if (!isFinishing) {
                            finish()
                        }
                    }
                }
            )
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("VisibleForTests")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginSignupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // These flags let the layout draw behind the status and navigation bars.
        binding.root.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                // Each inset dispatch resets the bottom margin to 0 and passes the insets on
                // unconsumed.
                val mlp = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                mlp.bottomMargin = 0

                return insets
            }
        })

        val navHostFragment: NavHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        navController = navHostFragment.navController

        val graph = navController!!.navInflater
            // The graph is an xml resource: Debian's aapt has no navigation resource type.
            .inflate(R.xml.login_navigation)

        binding.ivBack.setOnClickListener {
            onBack()
        }

        // Launched in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            ThemeAndNavFlow(this@LoginSignUpActivity, binding, graph, navHostFragment).run()
        }

        binding.quit.setOnClickListener {
            showQuitBottomSheetDialogFragment()
        }

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // onAvailable does nothing, so only a lost connection has any effect.
        connectivityManager?.registerDefaultNetworkCallback(object :
            ConnectivityManager.NetworkCallback() {
            @SuppressLint("ResourceType")
            override fun onAvailable(network: Network) {
            }

            // onLost is called on a ConnectivityManager thread, so the UI work is posted with
            // runOnUiThread.
            @SuppressLint("ResourceType")
            override fun onLost(network: Network) {
                // "We hit a snag!" (TaskRunnable 13); its Try Again (NetworkRetryListener) checks again.
                runOnUiThread {
                    TaskRunnable(this@LoginSignUpActivity, 13).run()
                }
            }
        }.also { networkCallback = it })

        // The loader shows while a finished login (a state whose first value is true) is being
        // completed; any other state hides it.
        viewModel.uiState.observe(this) {
            binding.loader.visibility =
                if ((it as? Pair<*, *>)?.first == true) View.VISIBLE else View.GONE
            // LoginFlow completes the login (user, loyalty card, token) and opens the main screen.
            if ((it as? Pair<*, *>)?.first == true) {
                // Each matching emission starts a new LoginFlow, and that includes the last value
                // LiveData redelivers to a new observer after recreation.
                lifecycleScope.launch { LoginFlow(this@LoginSignUpActivity, binding, it).run() }
            }
        }
    }

    override fun onDestroy() {
        // Unregistering and then nulling the field means the callback is removed only once.
        networkCallback?.let {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(it)
        }
        networkCallback = null
        super.onDestroy()
    }

    /** A login from one of the sign-up screens opens the main screen. */
    override fun onLogin(firstLogin: Boolean) {
        openMainActivity()
    }

    /**
     * Asks whether to leave the sign-up, with the texts of the app's login data; leaving goes on
     * to the main screen.
     */
    fun showQuitBottomSheetDialogFragment() {
        // Reads the config from PrefsStore, unlike onBackPressed; a null config leaves every
        // dialog text null.
        val appLoginData = PrefsStore.getAppConfig()?.appLoginData
        DialogHelper.showEmailDialog(
            this,
            R.drawable.ic_error,
            appLoginData?.leaveSignUpSubject,
            appLoginData?.leaveSignUpDescription,
            appLoginData?.leaveSignUpContinue,
            appLoginData?.leaveSignUpLeave,
            object : DialogResultListener {
                // "Continue" keeps the user on the sign-up screens.
                override fun onConfirm() {}
                override fun onCancel() = openMainActivity()
            }
        )
    }

    /**
     * Both extras are set to true, and finish() drops this activity, so going back from the main
     * screen does not return here.
     */
    fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(
            "user_signed_up",
            true)
        intent.putExtra("show_rewards_sign_up", true)
        startActivity(intent)
        finish()
    }
}
