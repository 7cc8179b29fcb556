/*
 * Turns feed actions into screen changes on the host MainActivity. Each listener method checks its
 * input, then builds a fragment or a Feature and hands it to the activity's addFragment,
 * replaceFragment or navigateToFeature. Store and directory taps branch on storeNavigatorVersion
 * from the activity's app version config, so the same tap can open different screens depending on
 * server config. Gated discounts fetch a modal over the network inside the activity's
 * lifecycleScope before showing it, while ungated ones go straight to a save coroutine. The
 * handler holds no state beyond the activity reference, and child screens get fresh handlers bound
 * to the same activity.
 */
package app.activity.callbacks

import android.os.Bundle
import com.torlarel.app.util.GaUtil
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.RouteType
import app.config4.TransitionStyle
import app.coroutines.BaseFragment
import app.feed.FeedActionListener
import app.game.InfoDialogFragment
import app.storemap.StoreListMapFragment
import app.video.preview.VideoPreviewFragment
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.feed.model.StoreDetails
import com.torlarel.app.fragment.CouponDetailFragment
import com.torlarel.app.fragment.DialogHostFragmentA
import com.torlarel.app.fragment.ModalFragment
import com.torlarel.app.fragment.OfferDetailsFragment
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.StoreData
import kotlinx.coroutines.launch

/**
 * MainNavigationHandler
 *
 * Handles all navigation-related callbacks from the Feed.
 * Responsible for routing user actions (store taps, discount taps,
 * feature taps, preview launches, comments, etc.) to the correct
 * fragment or external route inside MainActivity.
 */
class MainNavigationHandler(val activity: MainActivity) : FeedActionListener {
    override fun onDismissed() {
    }

    override fun openStore(data: StoreData?) {
        val store = data ?: return
        val navigatorVersion = activity.appVersion?.appConfig?.storeNavigatorVersion
        // Only a version of exactly 1 opens the dialog-host screen. A null config, a null version
        // or any other number takes the else branch, where a store without a routeType does
        // nothing.
        if (navigatorVersion == 1) {
            val fragment = DialogHostFragmentA(store)
            activity.addFragment(fragment, "store_detail_fragment", TransitionStyle.SlideUp_Hold)
        } else {
            if (store.routeType != null) {
                val feature = Feature(store)
                activity.navigateToFeature(feature, ButtonPriority.SECONDARY)
            }
        }
    }

    override fun openDiscount(item: DiscountsFeedResponse.FeedItem?, shouldShowConfirmDialog: Boolean) {
        val feedItem = item ?: return
        // A non-null requiredGatedModal is used as the modal URL passed to getModal; when it is
        // null, the discount goes to the save coroutine in the else branch.
        val requireModal = feedItem.discountData?.settings?.requiredGatedModal

        if (requireModal != null) {
            //check modal has access parameters or not
            val hasAccessParams = "?" in requireModal

            // Device coordinates are sent only when the modal URL has no query string. A value
            // without '?' sends latitude and longitude as floats, while one containing '?' sends
            // null for both.
            val (MLatitude, MLongitude) = if (!hasAccessParams) {
                activity.locationManager.latitude().toFloat() to
                        activity.locationManager.longitude().toFloat()
            } else {
                null to null
            }

            // Running in the activity's lifecycleScope ties the request to the activity's
            // lifecycle, so it is cancelled if the activity is destroyed before the response
            // arrives.
            activity.lifecycleScope.launch {
                // The return value is not used; the call comes before RtServices.rtService is read
                // below.
                activity.getRtService()
                val response = RtServices.rtService.getModal(
                    modalUrl = requireModal,
                    latitude = MLatitude,
                    longitude = MLongitude
                )

                // Any non-success response skips the modal and posts the clip status directly,
                // passing the inverse of shouldShowConfirmDialog.
                if (response is ApiSuccessResponse) {

                    // The modal view is tracked only after a successful fetch, keyed by the modal
                    // URL string.
                    GaUtil.trackGAEvent(
                        "Modal View",
                        mapOf("modal_id" to requireModal)
                    )

                    // ModalCallbacks receives the same feed item and confirm flag that were passed
                    // into this call.
                    val listener = ModalCallbacks(activity, feedItem, shouldShowConfirmDialog)
                    val modalData = response.body.getData()
                    val handler = MainActivityResultHandler(activity, 2)
                    val fragment = ModalFragment(listener, modalData, handler)
                    activity.addFragment(fragment, "modal_fragmnet", TransitionStyle.SlideUp_Hold)
                } else {
                    activity.postOfferClipStatus(!shouldShowConfirmDialog, feedItem, false)
                }
            }
        } else {
            // Discounts without a gated modal are saved (or unsaved) straight away.
            activity.lifecycleScope.launch(block = SaveDiscountLambda(activity, feedItem, shouldShowConfirmDialog))
        }
    }

    /**
     * A null item is ignored. The details screen replaces the current fragment and gets a new
     * handler of this class, so its item actions go back through the same activity.
     */
    override fun showOfferDetails(item: DiscountsFeedResponse.FeedItem?) {
        val feedItem = item ?: return
        val toolbarUpdater = ToolbarUpdater(activity)
        val fragment = OfferDetailsFragment()
        fragment.feedItem = feedItem
        fragment.toolbarUpdater = toolbarUpdater
        fragment.compactItemListener = MainNavigationHandler(activity)
        activity.replaceFragment(
            fragmentA = fragment,
            tag = "offer_details_fragment",
            transitionStyle = TransitionStyle.SlideIn
        )
    }

    override fun showDiscountComments(item: DiscountsFeedResponse.FeedItem) {
        val discountData = item.discountData
        // The discount is also stored on the activity itself before the comments screen is built.
        activity.discountData = discountData
        val toolbarUpdater = ToolbarUpdater(activity)
        val appVersion = activity.appVersion
        val features = appVersion?.featuresData?.attributes?.appComments

        // True only when the appComments flag is exactly true; a null app version, null features
        // data or null flag all give false.
        val showComments = features == true

        val fragment = CouponDetailFragment()
        fragment.discount = item.discountData
        fragment.feedItem = item
        fragment.toolbarUpdater = toolbarUpdater
        fragment.tracker = MainNavigationHandler(activity)
        fragment.hideCommentsWhenDisabled = showComments
        activity.replaceFragment(
            fragmentA = fragment,
            tag = "discount_comment_fragment",
            transitionStyle = TransitionStyle.SlideIn
        )
    }

    override fun showPreview(preview: DiscountsFeedResponse.Preview?) {
        val viewPreview = preview ?: return
        val type = viewPreview.type
        // Only the "specials" type with a non-empty list opens previews; every other type,
        // age_gate included, leaves the screen unchanged.
        if (type == "specials") {
            val previewItems = viewPreview.specials
            if (!previewItems.isNullOrEmpty()) {
                MainActivity.showSpecialPreviews(activity, previewItems)
            }
        } else if (type == "age_gate") {
        }
    }

    override fun showInfoDialog() {
        val dialog = InfoDialogFragment()
        dialog.show(activity.supportFragmentManager, dialog.tag)
    }

    override fun onQueryChanged(query: String?) {
    }

    override fun navigateToFeature(feature: Feature?) {
        activity.navigateToFeature(feature, null)
    }

    override fun showStoreDirectory(tag: String?) {
        val storeNavigatorVersion = activity.appVersion?.appConfig?.storeNavigatorVersion
        val fragment: BaseFragment
        // As in openStore, only version 1 selects StoreDirectoryFragment, set to SECONDARY
        // priority with zip search and favorites off and the tag as its participating filter.
        // Every other value, null included, uses StoreListMapFragment.
        if (storeNavigatorVersion == 1) {
            val toolbarUpdater = ToolbarUpdater(activity)
            fragment = StoreDirectoryFragment().apply {
                currentInstance = MainActivityListener(this@MainNavigationHandler.activity, 3)
                buttonPriority = ButtonPriority.SECONDARY
                participatingFilter = tag
                zipSearchVisible = false
                favoritesEnabled = false
                this.toolbarUpdater = toolbarUpdater
            }
        } else {
            fragment = StoreListMapFragment(ToolbarUpdater(activity))
        }
        // Both branches get the same bundle: SCREEN_TYPE is SECONDARY's toString and id is the
        // tag, which may be null.
        val args = Bundle().apply {
            putString("SCREEN_TYPE", ButtonPriority.SECONDARY.toString())
            putString("id", tag)
        }
        fragment.arguments = args
        activity.replaceFragment(fragment, "store_directory_fragment", TransitionStyle.SlideIn)
    }

    override fun openCarousel(info: DiscountsFeedResponse.CarouselInfo?) {
        val carouselInfo = info ?: return
        val route = carouselInfo.carouselPageId
        val routeType = RouteType.PAGE.routeType
        val title = carouselInfo.carouselTitle
        // Falls back to an empty name when the title is null or empty, so a null title gives "".
        val name = title?.takeIf { it.isNotEmpty() }?.let { it } ?: ""
        // The carousel opens as a PAGE route pointing at carouselPageId, with -1 as the fourth
        // argument and no button priority.
        val feature = Feature("", route, routeType, -1, name)
        activity.navigateToFeature(feature, null)
    }

    override fun showLocationChooser() {
        val location = activity.locationManager
        // The request uses the activity's registered permission launcher; the result handler here
        // is built with 1, where openDiscount uses 2.
        location.requestLocationPermission(activity,
            activity.locationPermissionLauncher,
            MainActivityResultHandler(activity, 1))
    }

    override fun showVideoPreview(view: PlayerView, player: ExoPlayer?, automute: Boolean) {
        // A null player opens nothing. Otherwise the preview is added with addFragment rather than
        // replacing the current screen.
        if (player == null) return
        val fragment = VideoPreviewFragment(view, player, automute)
        activity.addFragment(fragment, "VideoPreviewFragment", TransitionStyle.SlideIn)
    }

    override fun openMenu() {
        activity.openLoginSignUp()
    }

    override fun openStoreDetails(details: StoreDetails?) {
        // Only the route "store_info" opens the store. Any other route, or a null details object,
        // builds a Feature from the nullable fields and sends it through navigateToFeature with no
        // button priority.
        if (details?.route == "store_info") {
            openStore(details?.store)
        } else {
            val feature = Feature(details?.route, details?.routeType, details?.payment, details?.routeAdditionalData)
            navigateToFeature(feature)
        }
    }

    override fun onItemAction(item: DiscountsFeedResponse.FeedItem?, itemActionName: String?) {

    }

    override fun openItemRoute(item: DiscountsFeedResponse.FeedItem?) {
        // Items of type "redeem_module" take their route from element. All other items, and a null
        // item, take it from discountData, which gives null when either is missing. The item is
        // passed on even when null.
        val route = if (item != null && item.type == "redeem_module") {
            item.element.route
        } else {
            item?.discountData?.route
        }
        activity.openDiscount(item, route)
    }

    override fun navigateToRoute(routeData: RouteInfo?) {
        // Null routeData still produces a Feature, with all four fields null, and it is still
        // navigated to.
        val feature = Feature(
            route = routeData?.route,
            routeType = routeData?.routeType,
            payment = routeData?.payment,
            routeAdditionalData = routeData?.routeAdditionalData
        )
        navigateToFeature(feature)
    }
}
