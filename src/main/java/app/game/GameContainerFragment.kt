/*
 * Shows a two-tab game screen. onCreateView checks that the pager, the tab strip and its container
 * exist, and wraps them in a VariantViewBinding. onViewCreated then colours the tab bar from the
 * stored app config and attaches a pager adapter with the play and leaderboard tabs. It reads the
 * first value of dataStoreManager.pointFlow, so that property must be set before the view is
 * created. onResume sends the optional navigator a toolbar state chosen from the SCREEN_TYPE
 * argument.
 */
package app.game

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.activity.callbacks.ToolbarUpdater
import app.binding.VariantViewBinding
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.NameCount
import app.config4.PrefsStore
import app.config4.SessionState
import app.coroutines.BaseFragment
import app.store.LoyaltyPrefsRepository
import com.google.android.material.tabs.TabLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.LockableViewPager
import androidx.core.graphics.ColorUtils
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import onboarding.OnboardingPagerAdapter
import androidx.viewbinding.ViewBindings

/**
 * When navigator is null, onResume changes no toolbar. The fragment must be given an arguments
 * bundle, because onResume calls requireArguments().
 */
class GameContainerFragment(val navigator: ToolbarUpdater? = null) : BaseFragment(25) {


    private lateinit var binding: VariantViewBinding
    private val playTabIndex = 1
    /**
     * This class never assigns it, so whoever creates the fragment must set it before
     * onViewCreated; otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var dataStoreManager: LoyaltyPrefsRepository


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_game_container, container, false)
        // missingId moves forward before each lookup, so a failed lookup names exactly the first
        // view that was not found.
        var missingId = R.id.gamePager
        val gamePager = ViewBindings.findChildViewById(view, R.id.gamePager) as LockableViewPager?
        if (gamePager != null) {
            missingId = R.id.gameTabs
            val gameTabs = ViewBindings.findChildViewById(view, R.id.gameTabs) as TabLayout?
            if (gameTabs != null) {
                missingId = R.id.gameTabsContainer
                val gameTabsContainer = ViewBindings.findChildViewById(view, R.id.gameTabsContainer) as FrameLayout?
                if (gameTabsContainer != null) {
                    val root = view as LinearLayout
                    this.binding = VariantViewBinding(root, gamePager, gameTabs, gameTabsContainer, 0)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
       // A missing SCREEN_TYPE gives null, which never equals the PRIMARY string and so falls to
       // Pushed; only an exact match selects Default.
       val state = if(requireArguments().getString("SCREEN_TYPE") == ButtonPriority.PRIMARY.toString()) SessionState.Default else SessionState.Pushed
        navigator?.updateToolbar(state, AppConfig.storeImageUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // runBlocking holds the calling thread until pointFlow emits its first value. A null
        // emission, or any topBarTheme other than exactly "white", gives the dark variant.
        val appVersion = runBlocking(EmptyCoroutineContext) { dataStoreManager.pointFlow.first() }
        val isWhiteTheme = appVersion?.appConfig?.topBarTheme == "white"
        // In the dark variant the theme colour is blended 15% toward black, channel by channel.
        // For #FF0000, red becomes 255 × 0.85 = 216.75, truncated to 216 (0xD8), giving #D80000
        // with alpha kept at 255. parseColor throws IllegalArgumentException on a malformed
        // themeColor.
        val backgroundColor: Int =
            if (isWhiteTheme) resources.getColor(android.R.color.white)
            else ColorUtils.blendARGB(
                Color.parseColor(AppConfig.themeColor),
                Color.BLACK,
                0.15f
            )

        // The text and indicator colour is the reverse of the background: the theme colour on
        // white, or white on the darkened theme colour.
        val contentColor: Int =
            if (isWhiteTheme) Color.parseColor(AppConfig.themeColor)
            else resources.getColor(android.R.color.white)
        binding.gameTabsContainer.setBackgroundColor(backgroundColor)
        binding.gameTabs.setBackgroundColor(backgroundColor)
        (binding.gameTabs as TabLayout).setTabTextColors(ColorStateList.valueOf(contentColor))
        (binding.gameTabs as TabLayout).setSelectedTabIndicatorColor(contentColor)

        val gameConfig = PrefsStore.getAppConfig()?.game

        // The titles fall back to "Play" and "Leaderboard" when the game config or either title is
        // null. The list order is the tab order, so play comes first.
        val titleAndLinkArray = arrayListOf(
            NameCount(gameConfig?.playTab ?: "Play", playTabIndex),
            NameCount(gameConfig?.leaderboardTab ?: "Leaderboard", 0),

            )
        // The adapter is installed before setupWithViewPager, so the tabs are built from its page
        // titles.
        val adapter = OnboardingPagerAdapter(titleAndLinkArray, this, childFragmentManager)
        (binding.gamePager as LockableViewPager).adapter = adapter
        (binding.gamePager as LockableViewPager).setPagingEnabled(false)
        (binding.gameTabs as TabLayout).setupWithViewPager(binding.gamePager as LockableViewPager)
    }


}

/** The container layout's views (VariantViewBinding variant 0), by the names this screen gives them. */
private val VariantViewBinding.gamePager get() = label as LockableViewPager
private val VariantViewBinding.gameTabs get() = icon
private val VariantViewBinding.gameTabsContainer get() = frame
