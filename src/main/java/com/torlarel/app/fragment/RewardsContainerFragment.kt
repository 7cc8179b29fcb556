/*
 * Builds the loyalty area as a tab pager whose pages depend on the configured loyalty type.
 * onCreateView colours the header from the top bar theme and binds the stats item. It builds a
 * list of NameCount entries, each a tab title and a page type, and gives it to TabPagerAdapter. It
 * then selects the page matching initialTabType and, for Jalvivio types, starts the loyalty
 * request through serviceHolder. The window brightness is saved and forced to full in
 * onCreateView, and onDestroyView puts the saved value back.
 */
package com.torlarel.app.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.activity.callbacks.LoyaltyNavigator
import app.activity.callbacks.ToolbarUpdater
import app.api.RtServices
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.NameCount
import app.config4.PrefsStore
import app.config4.SessionState
import app.coroutines.ClickHandler
import app.coroutines.TypedBaseFragment
import app.login.TaskCallback
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.LockableViewPager
import app.survey.question.PageChangeListener
import common.MultiTypeHandler
import com.torlarel.app.listItem.RewardStatsItem
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.JalvivioRewardsCardsData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.location.LocationManager2
import app.comments.BaseListAdapter

/**
 * Hosts the loyalty tabs and forces full screen brightness while its view exists. serviceHolder
 * must be set before onCreateView when loyaltyType contains "jalvivio", otherwise the lateinit
 * access throws.
 */
class RewardsContainerFragment : TypedBaseFragment(6) {

    /**
     * Only ButtonPriority.SECONDARY makes the back arrow visible and clickable; any other value,
     * null included, leaves it as the layout defines it.
     */
    var displayMode: ButtonPriority? = null
    /**
     * The page type to open first. Any value below zero, or a type not present in the list, leaves
     * the pager on its first page.
     */
    var initialTabType = 0
    lateinit var viewPager: LockableViewPager
    lateinit var tabLayout: TabLayout
    lateinit var statsItem: RewardStatsItem
    lateinit var serviceHolder: RtServices
    var toolbarUpdater: ToolbarUpdater? = null
    var locationManager: LocationManager2? = null
    /**
     * Holds the window brightness found when the view was created. The initial -1.0f is the
     * platform value meaning no override.
     */
    var savedBrightness = -1.0f
    @JvmField var pageListener: LoyaltyNavigator? = null
    var analyticsHelper: BaseListAdapter? = null // the rewards page's RedeemPointsListAdapter (TabPagerAdapter type 2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_loyalty_container, container, false)
        tabLayout = rootView.findViewById(R.id.tabs)
        val tabContainer = rootView.findViewById<FrameLayout>(R.id.tabs_container)

        // A "white" top bar gives a white header, general text colour and theme-coloured tabs. Any
        // other value gives a theme-coloured header with white text and tabs.
        val white = PrefsStore.getAppConfig().topBarTheme == "white"
        val mainColor =
            if (white) resources.getColor(android.R.color.white) else Color.parseColor(AppConfig.themeColor)
        val textColor =
            if (white) resources.getColor(R.color.RT_GENERAL_TEXT) else resources.getColor(android.R.color.white)
        val tabColor =
            if (white) Color.parseColor(AppConfig.themeColor) else resources.getColor(android.R.color.white)
        tabContainer.setBackgroundColor(mainColor)

        tabLayout.setTabTextColors(ColorStateList.valueOf(tabColor))
        tabLayout.setSelectedTabIndicatorColor(tabColor)

        viewPager = rootView.findViewById(R.id.view_pager)
        statsItem = rootView.findViewById(R.id.stats)

        // A missing header or subHeader is passed as an empty string.
        statsItem.bindStatistics(
            AppConfig.headerData?.subHeader.orEmpty(),
            TaskCallback(this, 13)
        )

        rootView.findViewById<LinearLayout>(R.id.statsContainer).setBackgroundColor(mainColor)
        val back = rootView.findViewById<ImageView>(R.id.iv_back)
        back.setColorFilter(textColor)

        if (displayMode == ButtonPriority.SECONDARY) {
            back.visibility = View.VISIBLE
            back.setOnClickListener(ClickHandler(this, 10))
        }

        // Tabs appear in the order they are added. count is the page type that TabPagerAdapter and
        // initialTabType match on. With "jalvivio_full" and clubs set, the list is card(0),
        // clubs(5), redeem(1), clubs(2), because "jalvivio_full" also contains "jalvivio".
        val pagerTypes: MutableList<NameCount> = ArrayList(2)
        // Throws NullPointerException when the app version has no featuresData.
        val features = PrefsStore.getAppVersion().featuresData!!
        val loyaltyConfig = PrefsStore.getLoyaltyConfig()

        if (loyaltyConfig.supportNav.card != null)
            pagerTypes.add(NameCount(loyaltyConfig.supportNav.card, 0))
        if ((features.loyaltyType.contains("jalvivio_full") || features.loyaltyType.equals(
                "kickback", ignoreCase = true
            )) && loyaltyConfig.supportNav.clubs != null
        )
            pagerTypes.add(NameCount(loyaltyConfig.supportNav.clubs, 5))
        if (features.loyaltyType.contains("jalvivio"))
            // Unlike the clubs entries, the redeem entry is added without a null check on its
            // title.
            pagerTypes.add(NameCount(loyaltyConfig.supportNav.redeem, 1))
        if (features.loyaltyType.contains("jalvivio") && loyaltyConfig.supportNav.clubs != null)
            pagerTypes.add(NameCount(loyaltyConfig.supportNav.clubs, 2))
        // Excentus and "fueland" types give clubs the page type 1, the same number that redeem
        // uses under Jalvivio. initialTabType 1 therefore opens whichever of these comes first.
        if ((features.loyaltyType.contains("excentus") || features.loyaltyType.equals("fueland", ignoreCase = true)) && loyaltyConfig.supportNav.clubs != null)
            pagerTypes.add(NameCount(loyaltyConfig.supportNav.clubs, 1))
        if (loyaltyConfig.supportNav.activity != null)
            pagerTypes.add(NameCount(loyaltyConfig.supportNav.activity, 4))
        val adapter = TabPagerAdapter(
            this,
            childFragmentManager,
            pagerTypes as ArrayList<*>,
            0
        )
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(PageChangeListener(this, 1))
        // Called after the adapter is set, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager)
        // Takes the first index whose page type matches. For example, with card(0), redeem(1) and
        // activity(4), initialTabType 4 selects index 2.
        if (initialTabType > -1) {
            for (i in pagerTypes.indices) {
                if (pagerTypes[i].count == initialTabType) {
                    viewPager.currentItem = i
                    break
                }
            }
        }
        // Loyalty data is requested only for Jalvivio loyalty types.
        if (features.loyaltyType.contains("jalvivio")) {
            // serviceHolder is lateinit and read only on this branch. The response goes to
            // MultiTypeHandler with this fragment.
            serviceHolder.rtService.getLoyaltyManage()
                .enqueue(MultiTypeHandler(this))
        }
        // The current brightness is saved before it is forced to 1.0, so onDestroyView can put it
        // back. activity!! throws if the fragment is not attached.
        val layoutParams = activity!!.window.attributes
        savedBrightness = layoutParams.screenBrightness
        layoutParams.screenBrightness = 1.00f
        activity!!.window.attributes = layoutParams
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The restore is skipped when the fragment is already detached, because requireActivity
        // would throw.
        if (activity != null) {
            val layoutParams = requireActivity().window.attributes
            layoutParams.screenBrightness = savedBrightness
            requireActivity().window.attributes = layoutParams
        }
    }

    override fun onResume() {
        super.onResume()
        if (toolbarUpdater != null) {
            // Shows the toolbar in its None state with an empty title on every resume.
            toolbarUpdater!!.updateToolbar(SessionState.None, "")
        }
    }
}

/** The loyalty type's "contains" that the pages test; a missing type contains nothing. */
private fun String?.contains(other: String) = this != null && indexOf(other) >= 0
