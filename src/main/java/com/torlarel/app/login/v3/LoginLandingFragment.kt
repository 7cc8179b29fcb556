/*
 * Fills the login landing screen from an app configuration that is loaded while the view is being
 * created, then wires up its buttons. onCreateView inflates the binding, and onViewCreated runs
 * after it and reads that binding, so the lateinit field is always set before use. The image,
 * button labels and terms text come from the configuration's login data; only the terms text falls
 * back to a string resource. Which login buttons show depends on two flags in the configuration's
 * login type. Each click goes to a LoginLandingClickListener, and the listeners differ only by
 * their integer argument.
 */
package com.torlarel.app.login.v3

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.coroutines.BaseFragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.jalvivio.client.android.app.gpm.databinding.FragmentLandingLoginBinding
import com.torlarel.app.model.AppVersion
import app.config4.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import app.config4.PrefsStore
import app.support2.setLinkClickHandler
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import app.login.listeners.AppConfigLoader
import app.login.listeners.LoginLandingClickListener
import app.store.LoyaltyPrefsRepository

@AndroidEntryPoint
class LoginLandingFragment : BaseFragment(27) {

    private lateinit var binding: FragmentLandingLoginBinding

    @Inject
    lateinit var loginStore: LoyaltyPrefsRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLandingLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // runBlocking runs the loader on the calling thread and returns only once it finishes. A
        // null result leaves the config-driven labels empty and passes a null model to Glide.
        val appConfig: AppVersion.AppConfig? =
            runBlocking(EmptyCoroutineContext, AppConfigLoader(this@LoginLandingFragment))

        Glide.with(requireContext()).load(appConfig?.appLoginData?.appLoginImg)
            .into(binding.icon)

        binding.loginRewards.text = appConfig?.appLoginData?.appLoginButton

        binding.tos.text = Html.fromHtml(
            appConfig?.appLoginData?.termsCopy ?: getString(R.string.tos),
            Html.FROM_HTML_MODE_COMPACT
        )
        binding.tos.setLinkClickHandler {
            // An absent "logged" key counts as not logged in, so that case takes the openTosPolicy
            // route.
            if (PrefsStore.prefs.getBoolean("logged", false))
                findNavController().navigate(R.id.action_fragment_landing_login_to_fragment_tos_privacy)
            else
                findNavController().navigate(LoginLandingFragmentDirections.openTosPolicy())
        }

        binding.icon.clipToOutline = true

        binding.verifyWithSms.text = appConfig?.appLoginData?.smsLoginButton
        // Color.parseColor throws IllegalArgumentException if themeColor is not a parsable color
        // string.
        binding.verifyWithSms.setTextColor(Color.parseColor(AppConfig.themeColor))
        binding.verifyWithSms.setOnClickListener(LoginLandingClickListener(this@LoginLandingFragment, 0))
        binding.smsLogin.setOnClickListener(LoginLandingClickListener(this@LoginLandingFragment, 1))

        // Missing configuration makes both flags false. For example, loyalty false and SMS true
        // hides the rewards button but keeps its space (INVISIBLE), removes verifyWithSms, and
        // shows smsLogin with the SMS label. Loyalty true and SMS false only removes
        // verifyWithSms. Equal flags leave the layout as inflated.
        val loyaltyAuth = appConfig?.appLoginType?.loyaltyAuthentication ?: false
        val smsVerification = appConfig?.appLoginType?.smsVerification ?: false
        if (!loyaltyAuth && smsVerification) {
            binding.loginRewards.visibility = View.INVISIBLE
            binding.verifyWithSms.visibility = View.GONE
            binding.smsLogin.visibility = View.VISIBLE
            binding.smsLogin.text = appConfig?.appLoginData?.smsLoginButton
        } else if (loyaltyAuth && !smsVerification) {
            binding.verifyWithSms.visibility = View.GONE
        }

        binding.loginRewards.setOnClickListener(LoginLandingClickListener(this@LoginLandingFragment, 2))
        binding.skip.setOnClickListener(LoginLandingClickListener(this@LoginLandingFragment, 3))
    }

}
