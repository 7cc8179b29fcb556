/*
 * Shows a web page inside a fragment. onCreateView looks up each required child view and wraps
 * them in a MultiLayoutBinding. onViewCreated then reads the url argument, fills in location and
 * user placeholders, configures the WebView and loads the page. Header colours are applied later,
 * once the stored AppVersion has been read. A loader dialog is created with the page and shown or
 * dismissed through launchWebLoad, while WebChromeHandler drives the progress bar through
 * rootView. showHeader, style and title are read only in onViewCreated, so they must be set before
 * the view is created.
 */
package com.torlarel.app.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion

import java.util.Locale

import javax.inject.Inject


import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch


import app.api.RtServices
import callbacks.ViewCallbacks
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.PrefsStore
import app.config4.SessionState
import com.instabug.library.Instabug
import app.binding.MultiLayoutBinding
import app.store.LoyaltyPrefsRepository
import app.location.LocationManager2
import navigation.ToolbarNavigator
import app.login.TaskCallback
import androidx.viewbinding.ViewBindings
import android.webkit.WebSettings
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import app.logging.Logger
import com.torlarel.app.fragment.RTWebViewFragment.Companion.launchWebLoad
import com.torlarel.app.model.RouteInfo

class RTWebViewFragment : HiltWebViewFragmentBase(), ViewCallbacks {

    /**
     * After onViewCreated this holds the URL with its placeholders already replaced, not the raw
     * argument.
     */
    var url: String? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MultiLayoutBinding
    /**
     * Must be assigned before onViewCreated runs with a non-empty url, because placeholder
     * substitution reads it.
     */
    lateinit var locationManager: LocationManager2
    /**
     * Created only when a non-empty url is loaded, so launchWebLoad does nothing while this is
     * null; cleared in onDestroyView.
     */
    var dialog: Dialog? = null

    @Inject
    lateinit var rtService: RtServices

    @Inject
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    /** Told when the page closes with success (the car-wash review that opened the payment page). */
    var provider: TaskCallback? = null
    /**
     * When false, buttonView is hidden.
     */
    var showHeader = true
    /**
     * Only SECONDARY shows the back arrow (labelView).
     */
    var style = ButtonPriority.SECONDARY
    var title = ""

    /**
     * Told on each resume to reset the toolbar to SessionState.None with an empty title.
     */
    var sessionListener: ToolbarNavigator? = null

    /**
     * Returns true when the back press was used to step back in the page history; false leaves it
     * to the caller, as the close button does.
     */
    override fun onBackPressed(): Boolean {
        if ((binding.containerView as WebView).canGoBack()) {
            (binding.containerView as WebView).goBack()
            return true
        }

        return false
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        // Tracks the view being looked up, so the exception below names the first required view
        // that is absent.
        var missingId = R.id.progressBar
        val progressBar = ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?
        if (progressBar != null) {
            missingId = R.id.titleView
            val titleView = ViewBindings.findChildViewById(view, R.id.titleView) as TextView?
            if (titleView != null) {
                missingId = R.id.webBack
                val webBack = ViewBindings.findChildViewById(view, R.id.webBack) as ImageView?
                if (webBack != null) {
                    missingId = R.id.webClose
                    val webClose = ViewBindings.findChildViewById(view, R.id.webClose) as ImageView?
                    if (webClose != null) {
                        missingId = R.id.web_container
                        val webContainer =
                                ViewBindings.findChildViewById(view, R.id.web_container) as RelativeLayout?
                        if (webContainer != null) {
                            missingId = R.id.webForward
                            val webForward =
                                    ViewBindings.findChildViewById(view, R.id.webForward) as ImageView?
                            if (webForward != null) {
                                missingId = R.id.webView
                                val webView = ViewBindings.findChildViewById(view, R.id.webView) as WebView?
                                if (webView != null) {
                                    binding =
                                            MultiLayoutBinding(
                                                    view as RelativeLayout,
                                                    progressBar,
                                                    titleView,
                                                    webBack,
                                                    webClose,
                                                    webContainer,
                                                    webForward,
                                                    webView
                                            )
                                    return binding.iconView as RelativeLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; if webForward were absent, the
        // message would name webForward's resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away, so a loader shown by launchWebLoad does not stay on
        // screen.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
        // CookieManager's store is shared by the app's WebViews, so this clears cookies for all of
        // them, not just this page.
        CookieManager.getInstance().removeAllCookies(BooleanResultCallback())
        Instabug.disable()
    }

    override fun onResume() {
        super.onResume()
        sessionListener?.updateToolbar(SessionState.None, "")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The colours below depend on the stored AppVersion, so they are applied once it has been
        // read.
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until the flow emits once; the job belongs to the view lifecycle,
            // so it is cancelled if the view is destroyed first.
            val config = dataStoreManager.appVersionFlow.first()

            // True only when topBarTheme is exactly "white": then the header is white with
            // RT_GENERAL_TEXT icons and title. A null config or any other theme gives a themeColor
            // background with white icons and title.
            val isDarkTheme =
                    (config as AppVersion?)?.appConfig?.topBarTheme?.let { "white" == it } ?: false

            val backgroundColor =
                    if (isDarkTheme) resources.getColor(android.R.color.white)
                    else Color.parseColor(AppConfig.themeColor)
            val textColor =
                    if (isDarkTheme) resources.getColor(R.color.RT_GENERAL_TEXT)
                    else resources.getColor(android.R.color.white)

            (binding.iconView as RelativeLayout).setBackgroundColor(backgroundColor)
            (binding.imageView as ImageView).setColorFilter(textColor)
            (binding.statusView as ImageView).setColorFilter(textColor)
            (binding.labelView as ImageView).setColorFilter(textColor)
            binding.bodyText.setTextColor(textColor)
        }

        // Without a "url" key, url keeps whatever value was assigned before the view was created.
        arguments?.let {
            if (it.containsKey("url")) {
                url = arguments?.getString("url")
            }
        }

        Log.d("RTWebViewFragment", "url: $url")
        url?.let {
            // The check ignores case and matches anywhere, so "...?NoCache=TRUE" also turns the
            // cache off.
            if (it.lowercase(Locale.getDefault()).contains("nocache=true"))
                    (binding.containerView as WebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }

        (binding.rootView as android.widget.ProgressBar).progressTintList =
                ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

        if (!showHeader) (binding.buttonView as RelativeLayout).visibility = View.GONE

        binding.bodyText.text = title

        (binding.labelView as ImageView).visibility =
                if (style == ButtonPriority.SECONDARY) View.VISIBLE else View.GONE

        (binding.labelView as ImageView).setOnClickListener {
            (binding.containerView as WebView).goBack()
        }

        (binding.statusView as ImageView).setOnClickListener {
            (binding.containerView as WebView).goForward()
        }

        (binding.imageView as ImageView).setOnClickListener {
            // Steps back in the page history if it can; otherwise the back press goes to the
            // activity's dispatcher, which usually closes this page.
            if (!onBackPressed()) requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        (binding.containerView as WebView).settings.javaScriptEnabled = true
        (binding.containerView as WebView).setWebViewClient(UrlRouterWebViewClient(this, 1))
        (binding.containerView as WebView).setWebChromeClient(WebChromeHandler(this))

        (binding.containerView as WebView).settings.setDomStorageEnabled(true)
        // Runs only when the WebView supports the Payment Request API.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PAYMENT_REQUEST)) {
            val settings = (binding.containerView as WebView).settings
            WebSettingsCompat.setPaymentRequestEnabled(settings, true)
        }

        // A null or empty url shows an error and loads an empty page; no loader dialog is created
        // in this case.
        if (url.isNullOrEmpty()) {
            DialogHelper.showErrorDialog(requireContext(), "Invalid URL")
            (binding.containerView as WebView).loadUrl("")
        } else {
            // Each placeholder is replaced with the value's toString, so a latitude of 1.5 turns
            // "lat=[[latitude]]" into "lat=1.5".
            url =
                    url
                            ?.replace("[[latitude]]", locationManager.latitude().toString())
                            ?.replace("[[longitude]]", locationManager.longitude().toString())
                            ?.replace("[[identity]]", PrefsStore.getUser().userData.id.toString())
            url?.let { theUrl ->
                val end = theUrl.indexOf('/')
                if (end > -1) {
                    val extra = theUrl.substring(end)
                    if (extra.contains(".pdf")) {
                        (binding.containerView as WebView)
                                .loadUrl(
                                        "http://docs.google.com/gview?embedded=true&url=${theUrl}"
                                )
                    } else {
                        (binding.containerView as WebView).loadUrl(theUrl)
                    }
                } else {
                    (binding.containerView as WebView).loadUrl(theUrl)
                }
            }

            // Created here but not shown; launchWebLoad shows and dismisses it.
            dialog =
                    DialogHelper.createLoaderDialog(
                            this.requireContext(),
                            false
                    )
        }
    }
    /** Readies the API service for the sign-in check the page asks for (inapp://registered). */
    fun prepareAuthRequest() {
        rtService.rtService
    }

    companion object {

        /** [launchWebLoad] for callers outside this class. */
        @JvmName("launchWebLoadOf")
        fun launchWebLoad(fragment: RTWebViewFragment, loading: Boolean) = fragment.launchWebLoad(loading)

        fun RTWebViewFragment.launchWebLoad(loading: Boolean) {
            // Uses the fragment's lifecycleScope, not the view's, so it runs on the main thread
            // and stops only when the fragment itself is destroyed.
            lifecycleScope.launch {
                if (loading) dialog?.show() else dialog?.dismiss()
            }
        }
    }
}

// The web page's views (MultiLayoutBinding layout 2, fragment_webview) by the names this page uses.
private val MultiLayoutBinding.iconView get() = trailingElement
/**
 * Internal so that WebChromeHandler can update this progress bar; iconView and labelView stay
 * private to this file.
 */
internal val MultiLayoutBinding.rootView get() = primaryView
private val MultiLayoutBinding.bodyText get() = primaryText
private val MultiLayoutBinding.labelView get() = iconElement
private val MultiLayoutBinding.imageView get() = labelElement
private val MultiLayoutBinding.buttonView get() = secondaryView
private val MultiLayoutBinding.statusView get() = actionElement
private val MultiLayoutBinding.containerView get() = containerElement
/**
 * backButton and labelView both read iconElement, and forwardButton and statusView both read
 * actionElement.
 */
internal val MultiLayoutBinding.backButton get() = iconElement as View
internal val MultiLayoutBinding.forwardButton get() = actionElement as View
internal val MultiLayoutBinding.webView get() = containerElement as WebView

