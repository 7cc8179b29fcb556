/*
 * Shows a discount feed for one feature route in a six-span grid, under a header with tabs and
 * pull-to-refresh. onCreateView reads the app version, decides whether the route is the home page,
 * colours the header from config and starts the app-update listener. onViewCreated builds the
 * adapter and subscribes one FunctionObserver-wrapped handler to each view-model stream. All loads
 * go through loadFeatureRoute, which asks the view model only for PAGE routes while no load is
 * running; resume, refresh and item actions reach it. Most callbacks forward to the constructor's
 * navigation handler, and startGooglePay hands a wallet task to the result launcher.
 */
package app.feed

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import android.graphics.Bitmap
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.gms.wallet.contract.TaskResultContracts
import com.google.android.material.internal.ViewUtils
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.jalvivio.client.android.app.gpm.R
import com.jalvivio.client.android.app.gpm.databinding.FragmentDiscountListBinding
import com.torlarel.app.customView.CollapsibleToolbar
import com.torlarel.app.customView.RTToolbarNew
import com.torlarel.app.fragment.ResultDispatcher
import com.torlarel.app.feed.model.StoreDetails
import com.torlarel.app.listItem.RewardStatsItem
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.model.Navigation
import com.torlarel.app.model.Payment
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.StoreData

import app.activity.callbacks.ToolbarUpdater
import app.api.RtServices
import app.storemap.FunctionObserver
import app.storemap.StoreTabListener
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.RouteType
import app.config4.SessionState
import app.coroutines.BaseFragment
import app.listeners.FeedItemListener
import app.feed.FeedActionListener
import app.location.LocationManager2
import navigation.ToolbarNavigator
import app.payments.PaymentsUtil
import app.store.LoyaltyPrefsRepository
import app.toolbar.ToolbarActions
import com.google.android.play.core.review.ReviewManagerFactory
import credentials.flow.CredentialCallback

import java.util.Optional

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong

import kotlinx.coroutines.runBlocking

import app.feed.DiscountsViewModel
import app.feed.FeedUpdateHandler
import app.feed.DrawableTarget
import app.feed.HideLottieOnEndListener

import org.json.JSONArray
import org.json.JSONObject

/**
 * Constructor arguments are all optional; the handlers are copied into listener and
 * toolbarController, and the screen type into screenType, so a fragment built with no arguments
 * still works but drops every forwarded event.
 */
@SuppressLint("RestrictedApi")
class DiscountListFragment(navigationHandler: FeedActionListener? = null,toolbarUpdater: ToolbarUpdater? = null,val feedItemListener: FeedItemListener? = null, var feature: Feature? = null, screen_type : ButtonPriority = ButtonPriority.PRIMARY) : BaseFragment(24),
    SwipeRefreshLayout.OnRefreshListener, FeedActionListener {

    /**
     * When true, reloadFeature returns at once, so pull-to-refresh does nothing; onResume and
     * onItemActionClicked call loadFeatureRoute directly and are not held back by this flag.
     */
    var isBlocked = false


    /**
     * Target of nearly every FeedActionListener callback below; each forward uses a safe call, so
     * a null handler silently drops the event.
     */
    val listener: FeedActionListener? = navigationHandler
    /**
     * Declared as ToolbarNavigator but filled from the ToolbarUpdater argument; onResume casts it
     * back to ToolbarUpdater, which holds because no other value is assigned.
     */
    val toolbarController: ToolbarNavigator? = toolbarUpdater
    val screenType: ButtonPriority = screen_type
    /**
     * Set in onCreateView; onDestroy checks isInitialized before touching it because the view may
     * never have been created.
     */
    lateinit var binding: FragmentDiscountListBinding
    /**
     * Built in onViewCreated; a recreated view on the same fragment instance first stops and
     * releases the old adapter's video player.
     */
    lateinit var mAdapter: DiscountsFeedAdapter
    lateinit var rewardStats: RewardStatsItem

    lateinit var appUpdateManager: AppUpdateManager
    var isRefreshing = false
    /**
     * Filled by startGooglePay before the wallet task starts, so the payment's action route is on
     * hand when the result comes back through activityLauncher.
     */
    var pendingActionRoute: String? = null

    /**
     * Added in onViewCreated with an empty body and enabled = false; onPause and the navigation
     * callbacks set it false again before control leaves this screen.
     */
    lateinit var backPressedCallback: OnBackPressedCallback

    var isLoadingMore = false

    /** Set once an age-gate web route has opened; later ones switch to the home tab. */
    var loadTab = false

    /**
     * The same instance is registered in onCreateView and onStart and unregistered in onStop and
     * onDestroyView, so the unregister calls match what was registered.
     */
    lateinit var installStateUpdatedListener: AppUpdateHandler


    /**
     * Self-reference passed to the helper handlers created in onCreateView and onViewCreated.
     */
    val fragment = this

    lateinit var rtToolbar: RTToolbarNew
    var wasVisible = false
    var hasPendingLoad = false
    /**
     * Set in onCreateView; when false, onViewCreated swaps in the general loading animation.
     */
    var isHomeRoute = false
    var collapsibleToolbar: CollapsibleToolbar? = null

    lateinit var rtService: RtServices

    lateinit var repository: LoyaltyPrefsRepository

    lateinit var locationManager: LocationManager2

    var appVersion: AppVersion? = null

    /**
     * Scoped to this fragment through viewModels(), so it outlives view recreation and keeps its
     * LiveData between onDestroyView and the next onViewCreated.
     */
    val viewModel: DiscountsViewModel by viewModels()

    val pendingItems = ArrayList<Navigation>()

    /**
     * Registered as a field initializer, so it runs during construction, before the fragment is
     * created, as registerForActivityResult requires; startGooglePay sends the wallet task result
     * here.
     */
    val activityLauncher = registerForActivityResult(
        TaskResultContracts.GetPaymentDataResult(),
        ResultDispatcher(this, 5)
    )


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false; the fragment manager attaches the returned root
        // itself.
        binding = FragmentDiscountListBinding.inflate(inflater, container, false)

        // The app version is needed synchronously to theme the header
        appVersion = runBlocking(EmptyCoroutineContext) { getAppVersion() }

        var homeId  = appVersion?.appConfig?.homePageId
        var featureData = feature
        // Both ids go through toInt, so a route of "012" parses to 12 and still matches a home id
        // of 12; a non-numeric route throws NumberFormatException and the page is treated as not
        // home.
        var isHome = try {
            featureData?.route?.toInt() == homeId?.toInt()
        } catch (e : NumberFormatException){
            false
        }

        isHomeRoute = isHome

        rtToolbar = binding.motionHeader.toolBar.root
        rtToolbar.setListener(ToolbarActions(this, 20))
        rewardStats = binding.motionHeader.label.rewardStatsItem
        collapsibleToolbar = binding.motionHeader.collapsibleToolbar
        // A "white" top-bar theme gives a white header with general text colour; any other value
        // gives AppConfig.themeColor with white text. parseColor throws IllegalArgumentException
        // on an unparseable colour string.
        var themeColor =  if (appVersion?.appConfig?.topBarTheme == "white") resources.getColor(android.R.color.white) else Color.parseColor(AppConfig.themeColor)
        var textColor =  if (appVersion?.appConfig?.topBarTheme == "white") resources.getColor(R.color.RT_GENERAL_TEXT) else resources.getColor(android.R.color.white)
        binding.motionHeader.sdv.statusView.setBackgroundColor(themeColor)
        binding.appBar.setBackgroundColor(themeColor)
        binding.motionHeader.sdv.leadingIcon.setColorFilter(textColor)
        binding.motionHeader.sdv.buttonView.setTextColor(textColor)
        binding.motionHeader.sdv.bodyText.setTextColor(textColor)
        binding.motionHeader.sdv.labelView.setTextColor(textColor)
        binding.motionHeader.sdv.imageView.setColorFilter(textColor)
        binding.motionHeader.sdv.buttonView.compoundDrawableTintList = ColorStateList.valueOf(textColor)
        binding.motionHeader.sdv.iconView.setTextColor(textColor)
        // The header button stays inert until onViewCreated attaches its real click listener.
        binding.motionHeader.sdv.buttonView.setOnClickListener(null)

        binding.back.setColorFilter(textColor)

        // Bottom padding equal to the large bottom-bar height keeps the last rows scrollable above
        // that bar.
        binding.recyclerView.setPadding(0, 0, 0, resources.getDimension(R.dimen.bottom_bar_height_large).toInt())

        binding.back.setOnClickListener(FeedClickListener(this, 0))

        binding.tabLayout.setTabTextColors(
            ColorStateList.valueOf(
                Color.parseColor(
                    AppConfig.themeColor
                )
            )
        )
        binding.tabLayout.setSelectedTabIndicatorColor(
            Color.parseColor(
                AppConfig.themeColor
            )
        )


        binding.tabLayout.addOnTabSelectedListener(StoreTabListener(this, 4))

        // Built from the application context, so the manager holds no reference to the activity.
        appUpdateManager = AppUpdateManagerFactory.create(requireActivity().getApplicationContext())
        installStateUpdatedListener = AppUpdateHandler(fragment)

        appUpdateManager.registerListener(installStateUpdatedListener)
        // Install-state updates and the one-off update-info result both come back through handler
        // objects that hold this fragment.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(ButtonClickListener(FeedUpdateHandler(fragment, 13), 2))

        // A null or empty configured colour falls back to RT_MAIN_BACKGROUND; otherwise the string
        // is parsed, and the WHITE fallback below is used only if that result is null.
        var color = if(appVersion?.defaults?.page?.background?.color.isNullOrEmpty()) requireContext().getColor(R.color.RT_MAIN_BACKGROUND) else appVersion?.defaults?.page?.background?.color?.let {
            Color.parseColor(
                it
            )
        }
        binding.swipeRefreshLayout.setBackgroundColor(color ?: Color.WHITE)
        // Target size is screen width times the configured ratio, for example 1080 px × 0.5 = 540,
        // giving a 540×540 override; with no ratio both dimensions are passed as -1.
        val widthRatio = (appVersion?.defaults?.page?.background?.widthRatio?.let {
            (resources.displayMetrics.widthPixels * it).toInt()
        }
            ?: -1)
        Glide.with(this).asBitmap().load(appVersion?.defaults?.page?.background?.image)
            .apply(RequestOptions().override(widthRatio, widthRatio)).into(DrawableTarget(fragment, 0) as CustomTarget<Bitmap>)

        return binding.root

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Six spans per row; FeedSpanSizeLookup decides how many of them each item takes.
        val gridLayoutManager = GridLayoutManager(activity, 6).apply {
            spanSizeLookup = FeedSpanSizeLookup(fragment)
        }

        binding.recyclerView.layoutManager = gridLayoutManager


        // The fragment instance can outlive its view, so a second onViewCreated would otherwise
        // leave the old player running.
        if (::mAdapter.isInitialized) {
            mAdapter.videoPlayer?.stop()
            mAdapter.videoPlayer?.release()
        }
        // Falls back to casting the host activity when no item listener was given, which throws
        // ClassCastException if the activity does not implement FeedItemListener. locationManager
        // and rtService are lateinit and must be set before this point.
        mAdapter = DiscountsFeedAdapter(
            feedItemListener ?: requireActivity() as FeedItemListener,
            fragment,
            locationManager,
            rtService,
            false,
            feature?.route
        )


        binding.recyclerView.adapter = mAdapter

        binding.recyclerView.itemAnimator = null
        // Whenever rows are inserted at position 0, for example a fresh list arriving in an empty
        // adapter, the grid jumps back to the top.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { if (positionStart == 0) gridLayoutManager.scrollToPosition(0) } })

        var spaceEnd = resources.getDimension(R.dimen.padding_16dp).toInt()
        var spaceTop = resources.getDimension(R.dimen.padding_12dp).toInt()

        // Span-index caching is valid only while each position's span size stays fixed; the
        // spacing decoration reads span data from the same manager.
        gridLayoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                gridLayoutManager,
                this, spaceEnd, spaceTop
            )
        )
        // A swipe calls onRefresh, which goes through reloadFeature and so obeys isBlocked and the
        // loading check.
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setColorSchemeColors(
            Color.parseColor(
                AppConfig.themeColor
            )
        )

        // Only non-home routes get the general loading animation with a 16 dp top inset; the home
        // route keeps the animation set in the layout.
        if(!isHomeRoute) {
            binding.animation.setPadding(0, ViewUtils.dpToPx(requireContext(), 16).toInt(), 0, 0)
            binding.animation.setAnimation(R.raw.general_header_loading_animation)
            binding.animation.scaleType = ImageView.ScaleType.FIT_CENTER

        }

        // Shared between the feed and reward stats observers
        val rewardedRef = Ref.BooleanRef()
        // The feed observer and the loyalty-requirement observer below get the same BooleanRef, so
        // a value one sets is visible to the other.
        viewModel.feedLiveData.observe(
            viewLifecycleOwner,
            FunctionObserver(ColorConstants(fragment, rewardedRef, 1), 4)
        )

        // Every observer is tied to viewLifecycleOwner, so it is dropped in onDestroyView and
        // attached again on the next onViewCreated without piling up duplicates.
        viewModel.welcomeLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 4), 4
            )
        )

        viewModel.navigationLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 6), 4
            )
        )
        viewModel.feedItemsLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 7), 4
            )
        )

        viewModel.previewLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 8), 4
            )
        )

        viewModel.ageGateLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 9), 4
            )
        )
        viewModel.orderingLocationLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 10), 4
            )
        )

        viewModel.requireLoyaltyLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                ColorConstants(fragment, rewardedRef, 0), 4
            )
        )

        viewModel.requireLoginLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 11), 4
            )
        )

        viewModel.storeChangedLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 12), 4
            )
        )
        viewModel.loadingState.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 14), 4
            )
        )

        viewModel.errorState.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 15), 4
            )
        )

        viewModel.storeState.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 16), 4
            )
        )

        // Replaces the null click listener set in onCreateView.
        binding.motionHeader.sdv.buttonView.setOnClickListener(FeedClickListener(this, 2))

        viewModel.headerLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 17), 4
            )
        )
        viewModel.timerFinished.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 0), 4
            )
        )
        viewModel.animationLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 1), 4
            )
        )
        viewModel.footerLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 2), 4
            )
        )
        viewModel.postModalLiveData.observe(viewLifecycleOwner,
            FunctionObserver(
                FeedUpdateHandler(fragment, 3), 4
            )
        )
        // The review manager is created once per view and handed to the rating-prompt observer.
        val ageStateHelper = ReviewManagerFactory.create(requireContext())
        viewModel.ratingPromptEvent.observe(viewLifecycleOwner, FunctionObserver(CredentialCallback(9, ageStateHelper, fragment), 4))
        viewModel.dataChangedLiveData.observe(viewLifecycleOwner, FunctionObserver(
            FeedUpdateHandler(fragment, 5), 4
        ))
        // Starts disabled; other callbacks of this fragment keep it disabled when navigating away
        this.backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
        }
    }

    /**
     * Pull-to-refresh reuses the normal reload path.
     */
    override fun onRefresh() {
        reloadFeature()
    }

    // A form row's submit posts the page's form and option rows to its route.
    override fun submitRoute(route: String?) { if (route != null) viewModel.navigate(route) }

    /**
     * Always reloads the fragment's own feature with no action string.
     */
    override fun reloadFeature(){
        if(isBlocked) return
        loadFeatureRoute(feature,null)

    }



    // Actual data fetch
    fun loadFeatureRoute(feature: Feature?, action: String?) {

        // A missing route type, or one absent from RouteType.map, leaves type null, so nothing
        // loads.
        val routeType = feature?.routeType
        val type = routeType?.let { RouteType.map.get(it) }

        if (type == RouteType.PAGE) {
            // A load starts only when loadingState is not true; a null value counts as idle, so
            // the first call after creation does fetch.
            if (viewModel.loadingState.value != true) {
                viewModel.loadFeatureRoute(feature?.route, action)
            }
        }
    }


    /**
     * Called from onStop and onDestroyView.
     */
    fun unregisterUpdateListener() {
        appUpdateManager.unregisterListener(installStateUpdatedListener)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // A view dropped before it started never reaches onStop; its listener goes with it.
        unregisterUpdateListener()
    }

    /**
     * Releases the player held by the adapter, then detaches the adapter so the RecyclerView stops
     * referencing it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mAdapter.isInitialized) {
            mAdapter.videoPlayer?.stop()
            mAdapter.videoPlayer?.release()
        }
        if (::binding.isInitialized) {
            binding.recyclerView.adapter = null
        }
    }

    /**
     * Disables custom back handling and pauses video while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        backPressedCallback.isEnabled = false
        mAdapter.videoPlayer?.playWhenReady = false
    }

    /**
     * Runs only once onViewCreated has built the adapter; because onResume always follows
     * onViewCreated, the first feed fetch comes from here, and each later return to the screen
     * reloads it.
     */
    override fun onResume() {
        super.onResume()
        if (::mAdapter.isInitialized) {
            loadFeatureRoute(feature, null)
            if (toolbarController != null) {
                (toolbarController as ToolbarUpdater).updateToolbar(SessionState.None, getString(R.string.toolbar_title_main))
            }
            mAdapter.videoPlayer?.playWhenReady = true
        }
    }

    /**
     * Re-registers the listener that onStop removed; the guard covers a start before onCreateView
     * has created the manager.
     */
    override fun onStart() {
        super.onStart()
        if (::appUpdateManager.isInitialized) {
            appUpdateManager.registerListener(installStateUpdatedListener)
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterUpdateListener()
        mAdapter.videoPlayer?.playWhenReady = false
    }


    /**
     * The callbacks from here on forward to listener; those that move to another screen first
     * disable backPressedCallback.
     */
    override fun onStoreSelected(store: StoreData) {
        listener?.onStoreSelected(store)
    }

    override fun onItemSelected(item: DiscountsFeedResponse.FeedItem) {
        listener?.onItemSelected(item)
    }

    override fun onFeatureClicked(element: Feature) {
        backPressedCallback.isEnabled = false
        listener?.onFeatureClicked(element)
    }

    override fun onStoreDetailsClicked(store: StoreDetails) {
        backPressedCallback.isEnabled = false

        listener?.onStoreDetailsClicked(store)
    }

    /**
     * Reloads this fragment's route with the item's action string, then forwards the click; the
     * reload is skipped while a load is in progress.
     */
    override fun onItemActionClicked(item: DiscountsFeedResponse.FeedItem, action: String?) {
        loadFeatureRoute(feature,action)
        listener?.onItemActionClicked(item,action)
    }

    override fun onRouteSelected(route: RouteInfo) {
        backPressedCallback.isEnabled = false
        listener?.onRouteSelected(route)
    }

    override fun onPreviewClicked(preview: DiscountsFeedResponse.Preview) {
        listener?.onPreviewClicked(preview)
    }

    override fun onBack() {
        listener?.onBack()
    }


    override fun onPlayerStateChanged(player: PlayerView?, exoPlayer: ExoPlayer?, state: Boolean) {
        listener?.onPlayerStateChanged(player, exoPlayer, state)
    }

    override fun onTryAgain() {
        listener?.onTryAgain()
    }

    override fun onCloseClicked() {
        listener?.onCloseClicked()
    }

    override fun onItemViewed(item: DiscountsFeedResponse.FeedItem) {
        listener?.onItemViewed(item)
    }

    override fun onItemToggled(item: DiscountsFeedResponse.FeedItem, checked: Boolean) {
        listener?.onItemToggled(item, checked)
    }

    override fun onFeedItemClicked(item: DiscountsFeedResponse.FeedItem) {
        listener?.onFeedItemClicked(item)
    }

    override fun onCarouselClicked(action: DiscountsFeedResponse.CarouselInfo) {
        listener?.onCarouselClicked(action)
    }

    // The location and stats rows ask the navigation handler directly.
    override fun showLocationChooser() { listener?.showLocationChooser() }
    override fun showInfoDialog() { listener?.showInfoDialog() }


    /**
     * Builds a Google Pay request for the payment amount, adds the payment's gateway fields and
     * starts loadPaymentData in the production environment.
     */
    fun startGooglePay(payment: Payment) {
        // Convert payment amount to cents
        val cents: Long = (payment.amount * PaymentsUtil.CENTS.toLong()).roundToLong()

        // Build JSON request
        val maybePaymentDataRequest: Optional<JSONObject> =
            PaymentsUtil.getPaymentDataRequest(cents)

        // An empty request ends the flow silently, leaving pendingActionRoute unchanged.
        if (!maybePaymentDataRequest.isPresent()) {
            return
        }

        // Enrich gateway + merchant
        val paymentDataRequest: JSONObject = maybePaymentDataRequest.get()
        // Each getJSON call throws JSONException if its key is missing. Only the first allowed
        // payment method receives the gateway fields, and putting a null value removes that key.
        val arr: JSONArray = paymentDataRequest.getJSONArray("allowedPaymentMethods")
        val jsonObject0: JSONObject = arr.getJSONObject(0)
        val spec: JSONObject = jsonObject0.getJSONObject("tokenizationSpecification")
        val params: JSONObject = spec.getJSONObject("parameters")
        params.put("gateway", payment.gateway)
        params.put("gatewayMerchantId", payment.gatewayMerchantId)

        // Build PaymentDataRequest
        val jsonStr: String = paymentDataRequest.toString()
        val req = PaymentDataRequest.fromJson(jsonStr)
        // Set before the task starts, so it is in place by the time the launcher receives the
        // result.
        pendingActionRoute = payment.actionRoute

        val hostActivity = requireActivity()

        // Create the payments client
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
        val walletClient = Wallet.getPaymentsClient(
            hostActivity,
            walletOptions
        )
        // The completed task is passed to a handler wrapping activityLauncher, which delivers the
        // outcome to the ResultDispatcher registered above.
        val task = walletClient.loadPaymentData(req)
        task.addOnCompleteListener(
            ButtonClickListener(
                activityLauncher, 1
            )
        )
    }

    override fun onSearchQueryChanged(query: String?) {
        // A null query returns without searching.
        viewModel.search(query ?: return)
    }

    /**
     * Makes the overlay visible, loads the animation from its URL and plays it;
     * HideLottieOnEndListener is attached to react when it ends.
     */
    fun playFullScreenAnimation(animation: DiscountsFeedResponse.Animation) {
        binding.fullScreenAnimation.visibility = View.VISIBLE
        binding.fullScreenAnimation.setAnimationFromUrl(animation.url)
        binding.fullScreenAnimation.playAnimation()
        // One listener at a time: the one added for an earlier animation goes first.
        binding.fullScreenAnimation.removeAllAnimatorListeners()
        binding.fullScreenAnimation.addAnimatorListener(HideLottieOnEndListener(this))
    }

    /**
     * Replaces one row in place and optionally plays its full-screen animation first.
     */
    fun updateFeedItem(feedItem: DiscountsFeedResponse.FeedItem, playAnimation: Boolean) {
        val animation = feedItem.discountData.animation
        if (animation != null && playAnimation) {
            playFullScreenAnimation(animation)
        }
        // Replace the item with the same id in a copy of the current list
        val list = ArrayList<DiscountsFeedResponse.FeedItem>(mAdapter.currentList)
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == feedItem.id) {
                iterator.set(feedItem)
                break
            }
        }
        mAdapter.submitList(list)
        // Forces every row to rebind even when the diff finds the replaced item equal to the old
        // one.
        mAdapter.notifyDataSetChanged()
    }
}
