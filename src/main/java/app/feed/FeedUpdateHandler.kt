/*
 * Turns one observed value from DiscountListFragment's sources into view, navigation or dialog
 * changes on that fragment, with the branch fixed by caseIndex when the handler is built. Each
 * branch casts the untyped value to the type it expects, then drives the fragment's binding, view
 * model, router or dialogs. Branches share fragment state such as loadTab, pendingItems,
 * hasPendingLoad and the filter badge's enabled flag, so one branch can change what a later one
 * does. Branches that touch binding or viewLifecycleOwner need the fragment's view to exist when
 * the value arrives.
 */
package app.feed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import com.torlarel.app.util.GaUtil
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.feed.model.Footer
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.fragment.AgeGateDialog
import com.torlarel.app.fragment.NearbyStoreBottomSheet
import com.torlarel.app.login.LoginSignUpActivity
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.Navigation
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.StoreData

import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.MenuItem2
import app.config4.DialogResultListener
import common.MultiTypeHandler
import app.camera.TaskDispatcher
import app.core6.TaggedHandler
import app.config4.RouteType

import androidx.core.content.ContextCompat
import app.snackbar.SnackbarBuilder
import app.support2.SnackbarHelper
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Observer callbacks of [DiscountListFragment]; [caseIndex] selects which update is handled.
 */
class FeedUpdateHandler(
    val fragment: DiscountListFragment,
    val caseIndex: Int,
) : (Any?) -> Unit {

    /**
     * The cast in each branch has no check, so a handler fed the wrong type throws
     * ClassCastException; a caseIndex above 16 falls into the else branch, which expects
     * HeaderBaseData.
     */
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val bool = value as Boolean
                // The Boolean is not consulted: any emission reloads the current feature's route
                // with a null second argument.
                fragment.loadFeatureRoute(fragment.feature, null)
            }
            1 -> fragment.playFullScreenAnimation(value as DiscountsFeedResponse.Animation)
            2 -> {
                // A footer shows the subtitle area and restyles the filter badge as the feed's
                // call-to-action.
                val footer = value as Footer
                fragment.binding.run {
                    subtitleText.isVisible = true
                    // Color.parseColor throws IllegalArgumentException on a malformed string; a
                    // null or empty background falls back to AppConfig.themeColor.
                    if (!footer.background_color.isNullOrEmpty()) {
                        filterBadge.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor(footer.background_color))
                    } else {
                        filterBadge.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
                    }
                    // With no text colour the badge keeps whatever colour it already had, for
                    // example one set by an earlier footer.
                    if (!footer.text_color.isNullOrEmpty()) {
                        filterBadge.setTextColor(Color.parseColor(footer.text_color))
                    }
                    filterBadge.isEnabled = !footer.disabled
                    // A disabled footer is both unclickable and dimmed to 70% opacity.
                    filterBadge.alpha = if (footer.disabled) 0.7f else 1f
                    filterBadge.text = footer.text
                    // Turning the badge off in the form branch blocks repeated submissions until
                    // case 3 turns it back on when the post response arrives.
                    filterBadge.setOnClickListener {
                        // TypedClickListener's footer kind (1): a form footer posts, a payment footer pays, any other opens its route.
                        when { footer.form == true && footer.actionRoute != null -> { filterBadge.isEnabled = false; fragment.viewModel.navigate(footer.actionRoute!!) }; footer.routeType == RouteType.PAYMENT.routeType && footer.payment != null -> fragment.startGooglePay(footer.payment!!); else -> fragment.fragment.onAction(footer) }
                    }
                    // Bottom padding reuses the subtitle's height so the last rows are not hidden
                    // behind it. The value is the height from the last layout pass, so it is 0
                    // before the subtitle's first layout.
                    val imageHeight = fragment.resources.getDimension(R.dimen.padding_8dp).toInt()
                    recyclerView.setPadding(0, imageHeight, 0, subtitleText.height)
                }
            }
            3 -> {
                // A post response re-enables the badge, then either routes at once or, when it
                // carries toast text, shows a snackbar instead.
                val value = value as PostModalResponse
                fragment.binding.filterBadge.isEnabled = true
                when {
                    value.toastText == null -> {
                        // Payment routes need a payment object to reach Google Pay; without one
                        // they go through onRouteSelected like any other route.
                        if ((value.routeType == RouteType.PAYMENT.routeType) && value.payment != null) {
                            fragment.startGooglePay(value.payment)
                        } else {
                            fragment.onRouteSelected(value)
                        }
                    }
                    else -> {
                        // The snackbar anchors on the activity's parentContainer and stays up for
                        // 4000 ms. requireActivity throws IllegalStateException if the fragment is
                        // detached.
                        val snackbar = SnackbarBuilder.make(
                            fragment.requireActivity().findViewById<View>(R.id.parentContainer),
                            value.toastText,
                            4000
                        )
                        snackbar.prepare()
                        // The snackbar action, when present, runs the same routing the no-toast
                        // path would have run.
                        if (value.toastButton != null) {
                            snackbar.setAction(value.toastButton) { fragment.onRouteSelected(value) }
                        }
                        SnackbarHelper.applyStyle(fragment.requireActivity().applicationContext, snackbar)
                        snackbar.show()
                    }
                }
            }
            4 -> {
                val feedObj = value as DiscountsFeedResponse

                // These are page-view analytics. page_id and store_name come from toString on
                // nullable values, so a missing route or store yields the text "null", while
                // store_id is added only when an id exists.
                val props = HashMap<String, String?>()
                props["page_id"] = (fragment.feature?.route).toString()
                props["page_name"] = feedObj.title
                if (feedObj.store?.id?.toString()?.isNotEmpty() == true) {
                    props["store_id"] = feedObj.store?.id.toString()
                }

                props["store_name"] = feedObj.store?.name.toString()
                GaUtil.trackGAEvent("Page View", props)
            }
            5 -> {
                val value = value as Boolean
                // The dialog shows only for true while the fragment is attached and resumed;
                // TaggedHandler(fragment, 19) receives its button result.
                if (value && fragment.activity != null && fragment.isResumed) {
                    DialogHelper.showEmailDialog(
                        fragment.context,
                        R.drawable.ic_error,
                        "App Restart Required",
                        "To improve your app experience, we have made some changes. You must restart your app now by tapping the Continue button below. Sorry for the inconvenience!",
                        "Continue",
                        null,
                        TaggedHandler(fragment, 19)
                    )
                }
            }
            6 -> {
                val value = value as List<Navigation>?
                fragment.binding.run {
                    // This return leaves invoke entirely, because run is inline, so a null list
                    // changes nothing.
                    if (value == null) {
                        return
                    }
                    tabLayout.isVisible = true
                    // Tabs are built only while the layout is empty, so later emissions do not
                    // duplicate them. Each item is also queued in pendingItems, and its selected
                    // flag picks the initial tab.
                    if (tabLayout.tabCount == 0) {
                        for (item in value) {
                            fragment.pendingItems.add(item)
                            tabLayout.addTab(
                                tabLayout.newTab().apply { text = item.title },
                                item.selected
                            )
                        }
                    }
                }
            }
            7 -> {
                val feedItems = value as List<Nothing>?

                fragment.binding.let { binding ->
                    val headerStatus = binding.motionHeader.sdv
                    // The location status row is shown only with a pending load, the GPS provider
                    // on and fine location granted; any other case removes it.
                    if (fragment.hasPendingLoad) {
                        val permissionCheck = ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        if (fragment.locationManager.systemManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                            permissionCheck == PackageManager.PERMISSION_GRANTED
                        ) {
                            // Adding a view that already has a parent throws
                            // IllegalStateException, hence the parent check.
                            if (headerStatus.statusView.parent == null) {
                                binding.appBar.addView(headerStatus.statusView)
                            }

                            // If the bar still has the no-location height, it switches to the
                            // location scene and the taller height. Both sides are truncated pixel
                            // values.
                            if (binding.appBar.height == fragment.resources.getDimension(R.dimen.feed_app_bar_height_no_location).toInt()) {
                                binding.motionHeader.collapsibleToolbar.loadLayoutDescription(R.xml.scene_header)
                                binding.appBar.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                                    height =
                                        fragment.resources.getDimension(R.dimen.feed_app_bar_height).toInt()
                                }
                            }
                            // This skips only the removal below; submitList still runs because it
                            // sits outside let.
                            return@let
                        }
                    }
                    // Removing a view that is not a child does nothing, so this is harmless when
                    // the row was never added.
                    binding.appBar.removeView(headerStatus.statusView)
                    // The bar shrinks to the no-location layout only on a refreshing primary home
                    // screen; other screens keep their height.
                    if (fragment.screenType == ButtonPriority.PRIMARY &&
                        fragment.isHomeRoute &&
                        fragment.isRefreshing
                    ) {
                        binding.motionHeader.collapsibleToolbar.loadLayoutDescription(R.xml.scene_header_no_location)
                        binding.appBar.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                            height =
                                fragment.resources.getDimension(R.dimen.feed_app_bar_height_no_location).toInt()
                        }
                    }
                }
                // A null list is passed through to the adapter as is.
                fragment.mAdapter.submitList(feedItems)
            }
            8 -> {
                fragment.onPreviewClicked(value as DiscountsFeedResponse.Preview)
            }
            9 -> {
                with(fragment) {
                    val url = value as String?
                    if (!url.isNullOrEmpty()) {
                        // The first non-empty URL opens as a website route and sets loadTab. Every
                        // later one switches MainActivity to the HOME_DISCOUNT tab instead.
                        if (loadTab) {
                            (requireActivity() as MainActivity).navigateToTab(MenuItem2.HOME_DISCOUNT)
                        } else {
                            onRouteSelected(RouteInfo(url, RouteType.WEBSITE.routeType))
                            loadTab = true
                        }
                    } else {
                        // A null or empty URL opens the age gate with the feature route as
                        // PAGE_ID. Showing is skipped once state is saved, since committing a
                        // dialog then throws.
                        AgeGateDialog().run {
                            Bundle().let {
                                it.putString("PAGE_ID", this@with.feature?.route)
                                arguments = it
                            }
                            if (!this@with.childFragmentManager.isStateSaved) {
                                show(this@with.childFragmentManager, "dialog")
                            }
                        }
                        // The result listener is tied to the view lifecycle, so it is dropped when
                        // the view is destroyed. Registering again under the same key replaces the
                        // earlier listener.
                        childFragmentManager.setFragmentResultListener(
                            "AGE_GATE_DATA",
                            viewLifecycleOwner,
                            AgeGateResultListener(
                                this@with, 0
                            )
                        )
                    }
                }
            }
            10 -> {
                // A null activity passes this cast and is then ignored; a host that is not
                // MainActivity throws.
                val url = value as String?
                val activity = fragment.activity as MainActivity?
                if (activity != null) {
                    with(activity) {
                        navigateToFeature(Feature(url, RouteType.MODAL.routeType), null)
                    }
                }
            }

            11 -> {
                if (value as Boolean) {
                    fragment.startActivity(
                        Intent(
                            fragment.context,
                            LoginSignUpActivity::class.java
                        )
                    )
                    // Finishing the activity after launching login keeps the back button from
                    // returning to the feed.
                    fragment.requireActivity().finish()
                }
            }
            12 -> {
                if (value as Boolean) {
                    val bottomSheet = NearbyStoreBottomSheet()
                    // A freshly built sheet has a null tag, so it is shown with no tag.
                    bottomSheet.show(fragment.childFragmentManager, bottomSheet.tag)
                }
            }
            13 -> {
                val appUpdateInfo = value as AppUpdateInfo
                // A flexible update starts only if one is available, flexible updates are allowed
                // and it is at least 3 days stale. An unknown staleness counts as 0, so it never
                // qualifies; 2 days also does not.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && (appUpdateInfo.clientVersionStalenessDays() ?: 0) >= 3 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                    // reading the lateinit manager fails early when it has not been set up
                    fragment.appUpdateManager
                    fragment.appUpdateManager.startUpdateFlow(appUpdateInfo, fragment.requireActivity(), AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                }
            }
            14 -> {
                // The refresh spinner and the click-blocking overlay always switch together, so
                // taps are swallowed while loading.
                val bool = value as Boolean
                fragment.binding.run {
                    swipeRefreshLayout.isRefreshing = bool
                    clickBlockContainer.isVisible = bool
                }
            }
            15 -> {
                val value = value as Boolean
                // The retry dialog follows the same attached-and-resumed guard as case 5;
                // MultiTypeHandler(fragment) receives its buttons.
                if (value && fragment.activity != null && fragment.isResumed) {
                    val icon = R.drawable.ic_error
                    val sub = "We hit a snag!"
                    val title =
                        "Sorry, we’re experiencing a communication error at this time. Please try again."
                    val pos = "Try Again"
                    val neg = "Dismiss"
                    DialogHelper.showEmailDialog(
                        fragment.requireContext(), icon, sub, title, pos, neg,
                        MultiTypeHandler(fragment)
                    )
                }
            }
            16 -> {
                val storeData = value as StoreData
                with(fragment.binding.motionHeader.sdv) {
                    // The star icon is set for a default store but never cleared here.
                    if (storeData.defaultStore) {
                        leadingIcon.setImageResource(R.drawable.ic_star)
                    }
                    // Status icon and label are driven only when storeNavigatorVersion is 2; both
                    // show only for non-empty status text.
                    if (fragment.appVersion != null && fragment.appVersion?.appConfig != null && fragment.appVersion?.appConfig?.storeNavigatorVersion == 2) {
                        iconView.isVisible = (storeData.status?.text?.isNotEmpty() == true)
                        labelView.isVisible = (storeData.status?.text?.isNotEmpty() == true)
                        labelView.text = (storeData.status?.text)
                    }
                    bodyText.text = (storeData.locationData.address)
                }
            }

            else -> {
                val headerData = value as HeaderBaseData
                // The header is also stored globally in AppConfig.headerData before the toolbar is
                // bound.
                AppConfig.headerData = headerData
                // Title choice: a "text" header on the home route uses the header's own title.
                // Otherwise visible tabs give an empty title, and anything else uses the feature
                // title, e.g. a non-text header without tabs gets feature.title.
                fragment.rtToolbar.bindHeader(
                    if (headerData.headerData.headerType == "text" && fragment.isHomeRoute) headerData.headerData.title else if (fragment.binding.tabLayout.isVisible) "" else fragment.feature?.title,
                    headerData.headerData,
                    fragment.screenType,
                    fragment.isHomeRoute,
                    fragment.wasVisible,
                )

                // headerConfig is null unless both appVersion and its appConfig are present.
                val headerConfig = when {
                    fragment.appVersion != null && fragment.appVersion?.appConfig != null -> fragment.appVersion?.appConfig?.headerConfig
                    else -> null
                }

                // Sub-header statistics bind only when the list is non-empty, through
                // TaskDispatcher(29, headerConfig, fragment).
                if (!headerData.subHeader.isNullOrEmpty()) {
                    fragment.rewardStats.bindStatistics(
                        headerData.subHeader,
                        TaskDispatcher(29, headerConfig, fragment)
                    )
                }
            }
        }
    }
}
