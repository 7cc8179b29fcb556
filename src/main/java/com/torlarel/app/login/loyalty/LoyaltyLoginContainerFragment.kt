package com.torlarel.app.login.loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.config4.PrefsStore
import app.login.LoyaltyLoginFragment
import app.login.LoyaltyRegisterFragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.jalvivio.client.android.app.gpm.databinding.FragmentLoyaltyLoginContainerBinding

/**
 * The loyalty gate: the program's logo over two tabs, sign in (LoyaltyLoginFragment) and
 * register (LoyaltyRegisterFragment), labelled and preselected by the loyalty configuration.
 */
class LoyaltyLoginContainerFragment : Fragment() {
    lateinit var binding: FragmentLoyaltyLoginContainerBinding

    /** How far the tabs sit below the top: the logo's container and the logo (app/camera/TaskRunnable 1). */
    var topOffset = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoyaltyLoginContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val config = PrefsStore.getLoyaltyConfig()
        config?.loginHead?.imgSrc?.let { Glide.with(this).load(it).into(binding.logo) }
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) LoyaltyLoginFragment() else LoyaltyRegisterFragment()
        }
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = if (position == 0) config?.loyaltyGateSignInTabLabel else config?.loyaltyGateRegisterTabLabel
        }.attach()
        if (config?.loyaltyGateDefault == "register") binding.pager.setCurrentItem(1, false)
    }
}
