/*
 * Shows a game page in a WebView with a stats panel and a close icon. onCreateView builds the view
 * binding by hand. onViewCreated then reads the "url" and optional "route_additional_data"
 * arguments, starts loading stats when a game id is present, colours the top bar from the stored
 * app configuration, and loads the page with JavaScript and DOM storage enabled and a bridge
 * object named "Android". Back presses first step back through the WebView's history, and
 * destroying the view clears every cookie in the app's CookieManager. GamePageViews casts the
 * generic binding's slots to the concrete view types this page uses.
 */
package com.torlarel.app.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion
import app.binding.ItemLayoutBinding2
import databinding.StatsBinding
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.torlarel.app.model.RouteInfo
import app.logging.Logger
import app.store.LoyaltyPrefsRepository
import app.core6.AppDispatcher
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigation.ToolbarNavigator
import repository.GameRepository
import app.api.RtServices
import callbacks.ViewCallbacks
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.SessionState

/**
 * The tracker is optional; when it is null, onResume leaves the toolbar untouched.
 */
class GameWebViewFragment(private val tracker: ToolbarNavigator? = null) : HiltFragmentBase(),
    ViewCallbacks {

    private lateinit var binding: ItemLayoutBinding2
    /**
     * Each call wraps the binding in a new GamePageViews, which repeats the casts. The binding
     * must already be set by onCreateView; otherwise this throws
     * UninitializedPropertyAccessException.
     */
    fun getBinding() = GamePageViews(binding)

    @Inject
    lateinit var gameRepository: GameRepository

    @Inject
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    @Inject
    lateinit var rtService: RtServices

    /**
     * Fixed at SECONDARY, so the visibility check in onViewCreated always shows the close icon.
     */
    private val screenType = ButtonPriority.SECONDARY
    /**
     * Set only when route_additional_data is present, so every read goes through
     * ::gameId.isInitialized.
     */
    lateinit var gameId: String
    private lateinit var currentUrl: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_game_webview, container, false)
        // Every required child is looked up in turn; the first missing one is reported by name
        var missingId = R.id.animation
        val animation = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.animation)
        if (animation != null) {
            missingId = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
            if (progressBar != null) {
                missingId = R.id.stats
                val statsView = ViewBindings.findChildViewById<View>(view, R.id.stats)
                if (statsView != null) {
                    val stats = StatsBinding.bind(statsView)
                    missingId = R.id.webClose
                    val webClose = ViewBindings.findChildViewById<ImageView>(view, R.id.webClose)
                    if (webClose != null) {
                        missingId = R.id.web_container
                        if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.web_container) != null) {
                            missingId = R.id.webView
                            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
                            if (webView != null) {
                                // The root cast throws ClassCastException if the layout's root is
                                // not a RelativeLayout. web_container is only checked for presence
                                // and is not stored. The final 0 selects the variant that
                                // GamePageViews expects.
                                binding = ItemLayoutBinding2(view as RelativeLayout, animation, progressBar, stats, webClose, webView, 0)
                                return getBinding().root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name of the first missing id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removal is asynchronous and applies to all cookies in the app's shared CookieManager,
        // not only to this page's cookies.
        CookieManager.getInstance().removeAllCookies(BooleanResultCallback())
        AppDispatcher.runWhenReady()
    }

    override fun onResume() {
        super.onResume()
        tracker?.updateToolbar(SessionState.None, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing "url" argument becomes an empty string, which takes the error-dialog branch
        // below.
        currentUrl = requireArguments().getString("url") ?: ""
        val additionalData = requireArguments().getString("route_additional_data")
        if (additionalData != null) {
            // Gson's JsonObject.get returns null when "game_id" is absent, and calling asString on
            // that null throws a NullPointerException, so the extra data must carry that key.
            val jsonObject = Gson().fromJson(additionalData, JsonObject::class.java)
            gameId = jsonObject.get("game_id").asString
        }

        // Blocks the calling thread until pointFlow emits its first value, which may be null; the
        // theming below then uses that value.
        val appVersion: AppVersion? = runBlocking { dataStoreManager.pointFlow.first() }
        if (::gameId.isInitialized) {
            // The id is copied into a local before launching, so the coroutine captures that
            // value.
            val id = gameId
            lifecycleScope.launch {
                gameRepository.loadStats(id)
            }
        }
        // The observer is tied to the view's lifecycle and is removed when the view is destroyed;
        // it redraws the stats panel on every change to stats, whether or not this fragment
        // started a load.
        gameRepository.stats.observe(viewLifecycleOwner) { getBinding().valueView.rewardStatsItem.setUpGameView(it) }

        val appConfig = appVersion?.appConfig
        // Only the exact value "white" gives a white bar with a dark icon tint. Any other value,
        // or a null config, gives the theme-coloured bar with white icons.
        val isWhiteTopBar = appConfig?.topBarTheme == "white"

        val backgroundColor = if (isWhiteTopBar) {
            resources.getColor(android.R.color.white)
        } else {
            Color.parseColor(AppConfig.themeColor)
        }

        val iconTint = if (isWhiteTopBar) {
            resources.getColor(R.color.RT_GENERAL_TEXT)
        } else {
            resources.getColor(android.R.color.white)
        }
        Logger.tree.log()
        // The check is case-insensitive: a url ending in "?NoCache=TRUE" becomes "nocache=true"
        // after lowercasing and matches.
        if (currentUrl.lowercase(Locale.getDefault()).contains("nocache=true")) AppDispatcher.disableSdk()

        getBinding().root.setBackgroundColor(backgroundColor)
        getBinding().badgeView.setColorFilter(iconTint)
        getBinding().detailView.progressTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

        getBinding().badgeView.visibility = when (screenType) {
            ButtonPriority.SECONDARY -> View.VISIBLE
            else -> View.GONE
        }
        // The close icon pops the activity's fragment back stack, leaving this page outright
        // instead of stepping back through the WebView's history.
        getBinding().badgeView.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        val chromeClient = WebChromeHandler(this)
        getBinding().overlayView.apply {
            settings.javaScriptEnabled = true
            // All page navigation goes through UrlRouterWebViewClient with code 0, and page-level
            // events go through WebChromeHandler.
            webViewClient = UrlRouterWebViewClient(this@GameWebViewFragment, 0)
            webChromeClient = chromeClient
            settings.domStorageEnabled = true
        }

        val urlToLoad = currentUrl
        when {

            urlToLoad.isEmpty() -> {
                DialogHelper.showErrorDialog(requireContext(), "Invalid URL")
                getBinding().overlayView.loadUrl("")
            }

            else -> {
                getBinding().overlayView.loadUrl(currentUrl)
                // Only the branch with a non-empty url exposes WebMessageBridge, available to page
                // scripts as "Android".
                getBinding().overlayView.addJavascriptInterface(WebMessageBridge(this), "Android")
            }
        }
    }

    /**
     * Returns true when the WebView stepped back through its history, which consumes the press;
     * false leaves the press to the caller.
     */
    override fun onBackPressed() = when {
        getBinding().overlayView.canGoBack() -> {
            getBinding().overlayView.goBack()
            true
        }

        else -> false
    }
}

/** The game page's views (ItemLayoutBinding2 variant 0), typed as the page uses them. */
class GamePageViews(binding: ItemLayoutBinding2) {
    val root = binding.root
    /**
     * Each cast throws ClassCastException if the binding's slots do not hold these exact types, so
     * this class only suits bindings built by GameWebViewFragment.onCreateView.
     */
    val titleView = binding.titleView as LottieAnimationView
    val detailView = binding.detailView as ProgressBar
    val valueView = binding.valueView as StatsBinding
    val badgeView = binding.badgeView as ImageView
    val overlayView = binding.overlayView as WebView
}

