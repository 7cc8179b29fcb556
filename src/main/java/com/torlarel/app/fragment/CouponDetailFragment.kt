/*
 * Shows the details screen for one coupon, taken from the discount field. onCreateView inflates
 * the layout, checks the required child views one by one and builds the binding, or throws a
 * NullPointerException naming the first view it cannot find. onViewCreated then fills the redeem
 * header, comment list, participating-stores section, store bar and fine print. It also tints
 * controls with the theme colour, sets click listeners and starts a countdown to the coupon's next
 * event time. The timer is cancelled before a restart and in onDestroy. discount, locationManager
 * and rtService must be assigned before onViewCreated runs, and showConfirmRedeemDialog opens an
 * animated full-screen confirmation dialog.
 */
package com.torlarel.app.fragment

import app.comments.CommentsAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.api.RtServices
import app.binding.MapTabsBinding
import app.binding.ModalItemBinding
import app.binding.ModalTextBinding
import app.binding.MultiLayoutBinding
import app.binding.RewardHeaderBinding
import app.feed.FeedActionListener
import app.activity.callbacks.ToolbarUpdater
import app.binding.ItemLayoutBinding
import app.config4.AppConfig
import app.config4.PrefsStore
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.RedeemHeaderView
import com.torlarel.app.customView.TagsView
import com.torlarel.app.model.CommentData
import com.torlarel.app.model.CommentUser
import com.torlarel.app.model.DiscountData
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.StatisticsData
import app.config4.DialogHelper
import app.config4.SessionState
import app.location.LocationManager2
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CouponDetailFragment : HiltBaseSupportFragment() {
    /**
     * Optional; onResume updates the toolbar only when this is non-null.
     */
    var toolbarUpdater: ToolbarUpdater? = null
    var tracker: FeedActionListener? = null
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MapTabsBinding
    /**
     * Assigned in onViewCreated before the comment-reload block reads it.
     */
    lateinit var adapter: CommentsAdapter
    /**
     * When true, optionView stays visible unless the discount's settings exist and have comments
     * turned off; when false, onViewCreated always hides optionView.
     */
    var hideCommentsWhenDisabled: Boolean = false
    var position: Int = 0
    var feedItem: DiscountsFeedResponse.FeedItem? = null
    /**
     * Holds the one running countdown, so it can be cancelled before a new one starts and when the
     * fragment is destroyed.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * The binding's pagerView cast to TextView, assigned in onViewCreated.
     */
    lateinit var finePrint: TextView
    /**
     * Both lateinit services are read in onViewCreated and handed to the comments adapter, so they
     * must be assigned before the view is created.
     */
    lateinit var locationManager: LocationManager2
    lateinit var rtService: RtServices
    /**
     * The coupon being shown. It is nullable, but onViewCreated force-unwraps it when configuring
     * the adapter, so a null value there throws.
     */
    var discount: DiscountData? = null
    val maxCount: Int = Int.MAX_VALUE

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // Inflated with attachToRoot false, because the returned view is attached by the fragment
        // machinery.
        val viewInflate = inflater.inflate(R.layout.fragment_comments, group, false)
        // missingId always holds the ID being looked up, so any failed lookup jumps out of the
        // bind block with the right name for the exception below.
        var missingId = com.jalvivio.client.android.app.gpm.R.id.btn_redeem
        run bind@{
            // Each lookup returns null when the ID is absent from the inflated tree; return@bind
            // then skips to the throw at the end of the method.
            val viewFindChildView = ViewBindings.findChildViewById<Button>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.btn_redeem) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.btn_reminder_set
            val viewFindChildView2 = ViewBindings.findChildViewById<Button>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.btn_reminder_set) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.btn_signup_redeem
            val viewFindChildView3 = ViewBindings.findChildViewById<Button>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.btn_signup_redeem) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.btn_signup_remind
            val viewFindChildView4 = ViewBindings.findChildViewById<Button>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.btn_signup_remind) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.commentContainer
            val viewFindChildView5 = ViewBindings.findChildViewById<LinearLayout>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.commentContainer) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.finePrintContainer
            val viewFindChildView6 = ViewBindings.findChildViewById<RelativeLayout>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.finePrintContainer) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.frame
            ViewBindings.findChildViewById<FrameLayout>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.frame) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.include_container
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.include_container) ?: return@bind
            missingId = com.instabug.all.R.id.linearLayout
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, com.instabug.all.R.id.linearLayout) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.list
            val viewFindChildView7 = ViewBindings.findChildViewById<ListView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.list) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.participatingContainer
            val participatingView = ViewBindings.findChildViewById<View>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.participatingContainer) ?: return@bind
            // Lookups whose result is a nested include are wrapped in their own binding object
            // before being passed to MapTabsBinding.
            val viewB = ModalTextBinding.bindParticipating(participatingView)
            missingId = com.jalvivio.client.android.app.gpm.R.id.participatingIncContainer
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.participatingIncContainer) ?: return@bind
            missingId = com.jalvivio.client.android.app.gpm.R.id.redeem_header_container
            val headerView = ViewBindings.findChildViewById<View>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.redeem_header_container) ?: return@bind
            // Views inside the header are reported against the header's own resources
            var headerMissingId = com.jalvivio.client.android.app.gpm.R.id.iv_banner
            // A nested block with its own ID tracker, so a missing header child is reported
            // through the header view's resources rather than the root's.
            run header@{
                ViewBindings.findChildViewById<ImageView>(headerView, com.jalvivio.client.android.app.gpm.R.id.iv_banner) ?: return@header
                // Unchecked cast: the view under redeem_header_container must be a
                // RedeemHeaderView, or this throws ClassCastException.
                val redeemHeaderView = headerView as RedeemHeaderView
                headerMissingId = com.jalvivio.client.android.app.gpm.R.id.tv_discount
                ViewBindings.findChildViewById<TextView>(headerView, com.jalvivio.client.android.app.gpm.R.id.tv_discount) ?: return@header
                headerMissingId = com.jalvivio.client.android.app.gpm.R.id.tv_fine_print
                ViewBindings.findChildViewById<TextView>(headerView, com.jalvivio.client.android.app.gpm.R.id.tv_fine_print) ?: return@header
                headerMissingId = com.jalvivio.client.android.app.gpm.R.id.tv_headline
                ViewBindings.findChildViewById<TextView>(headerView, com.jalvivio.client.android.app.gpm.R.id.tv_headline) ?: return@header
                headerMissingId = com.jalvivio.client.android.app.gpm.R.id.v_tags
                val tagsView = ViewBindings.findChildViewById<View>(headerView, com.jalvivio.client.android.app.gpm.R.id.v_tags) ?: return@header
                ItemLayoutBinding.bindTimer(tagsView)
                val viewB2 = RewardHeaderBinding(redeemHeaderView, 3)
                missingId = com.jalvivio.client.android.app.gpm.R.id.show_less
                // From here the lookups are back on the root view but still inside the header
                // block; they use return@bind, so a failure reports missingId, not
                // headerMissingId.
                val viewFindChildView8 = ViewBindings.findChildViewById<AppCompatTextView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.show_less) ?: return@bind
                missingId = com.jalvivio.client.android.app.gpm.R.id.store_detail_view
                val storeDetailView = ViewBindings.findChildViewById<View>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.store_detail_view) ?: return@bind
                val viewA = MultiLayoutBinding.bindStoreLocation(storeDetailView)
                missingId = com.instabug.all.R.id.swipeRefreshLayout
                val viewFindChildView9 = ViewBindings.findChildViewById<SwipeRefreshLayout>(viewInflate, com.instabug.all.R.id.swipeRefreshLayout) ?: return@bind
                missingId = com.jalvivio.client.android.app.gpm.R.id.tvComment
                ViewBindings.findChildViewById<TextView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.tvComment) ?: return@bind
                missingId = com.jalvivio.client.android.app.gpm.R.id.tv_fine_print1
                val viewFindChildView10 = ViewBindings.findChildViewById<TextView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.tv_fine_print1) ?: return@bind
                missingId = com.jalvivio.client.android.app.gpm.R.id.tv_fine_print2
                val viewFindChildView11 = ViewBindings.findChildViewById<TextView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.tv_fine_print2) ?: return@bind
                missingId = com.jalvivio.client.android.app.gpm.R.id.tv_here
                val viewFindChildView12 = ViewBindings.findChildViewById<TextView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.tv_here) ?: return@bind
                missingId = com.jalvivio.client.android.app.gpm.R.id.tv_submit_comment
                val viewFindChildView13 = ViewBindings.findChildViewById<TextView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.tv_submit_comment) ?: return@bind
                missingId = com.jalvivio.client.android.app.gpm.R.id.tv_timers
                val viewFindChildView14 = ViewBindings.findChildViewById<TextView>(viewInflate, com.jalvivio.client.android.app.gpm.R.id.tv_timers) ?: return@bind
                // The inflated root must be a ConstraintLayout; any other root type throws
                // ClassCastException.
                val viewFindChildView15 = viewInflate as ConstraintLayout
                // The arguments are positional and must follow MapTabsBinding's constructor order;
                // swapping two views of the same type would compile but would wire the wrong
                // views.
                val mapTabsBinding = MapTabsBinding(viewFindChildView15, viewFindChildView, viewFindChildView2, viewFindChildView3, viewFindChildView4, viewFindChildView5, viewFindChildView6, viewFindChildView7, viewB, viewB2, viewFindChildView8, viewA, viewFindChildView9, viewFindChildView10, viewFindChildView11, viewFindChildView12, viewFindChildView13, viewFindChildView14)
                this.binding = mapTabsBinding
                // Returning from inside the nested blocks is the only success path; falling out of
                // either block reaches a throw.
                return viewFindChildView15
            }
            // Reached only when a header child is missing.
            throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(headerMissingId))
        }
        // Reached only when a root-level view is missing; getResourceName turns the integer ID
        // into its readable resource name.
        throw NullPointerException("Missing required view with ID: " + viewInflate.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no further ticks run after the fragment is gone.
        this.countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        val toolbarUpdater = this.toolbarUpdater
        if (toolbarUpdater != null) {
            // Runs on every resume, so the title and pushed state are restored when the user
            // returns to this screen.
            toolbarUpdater.updateToolbar(SessionState.Pushed, "Coupon Details")
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // optionView is hidden unless the flag is set and the discount is either missing, has no
        // settings, or has comments enabled.
        run comments@{
            if (this.hideCommentsWhenDisabled) {
                val discountData = this.discount ?: return@comments
                val settings = discountData.settings
                if (settings == null || settings.commentsEnabled) {
                    return@comments
                }
            }
            binding.optionView.visibility = View.GONE
        }

        // Unchecked casts of binding fields; the layout views must have these types or the casts
        // throw.
        this.finePrint = binding.pagerView as TextView
        val redeemHeaderView = (binding.formElement as RewardHeaderBinding).root as RedeemHeaderView
        // Passes the possibly null discount straight to the header view, before the force-unwrap
        // further down.
        redeemHeaderView.setUpView(this.discount)
        val context = requireContext()
        val locationManager2 = this.locationManager
        val data = this.discount
        val rtService = this.rtService
        // The adapter starts with an empty list and endReached false, and is given the context,
        // location manager, discount and service it needs to load comments itself.
        val commentsAdapter = CommentsAdapter()
        commentsAdapter.endReached = false
        commentsAdapter.locationManager = locationManager2
        commentsAdapter.context = context
        // Precondition: discount must be non-null here, or this throws NullPointerException.
        commentsAdapter.discount = data!!
        locationManager2.latitude()
        locationManager2.longitude()
        commentsAdapter.rtService = rtService
        commentsAdapter.comments = ArrayList()
        commentsAdapter.inflater = LayoutInflater.from(context)
        // A tutorial coupon gets four fixed local comments with -1 IDs instead of a network load;
        // the reload block below skips such coupons, so these stay in place.
        if (data!!.isTutorialMock) {
            // Sample comments shown for the tutorial coupon
            val list = ArrayList<CommentData>()
            val user = CommentUser(-1, "Sam R.", 1)
            list.add(CommentData(-1, user, 12, "If looks could kale...", "", false, -1L))
            val user1 = CommentUser(-1, "Alex T.", 1)
            list.add(CommentData(-1, user1, 3, "That's a kale-er deal man", "", false, -1L))
            val user2 = CommentUser(-1, "Pat L.", -1)
            list.add(CommentData(-1, user2, -2, "I like to put kale in my PBR", "", false, -1L))
            val user3 = CommentUser(-1, "Chris M. ", -1)
            list.add(CommentData(-1, user3, -3, "Just had an idea: PBK. Pabst Blue Kale", "", false, -1L))
            commentsAdapter.comments = list
            commentsAdapter.notifyDataSetChanged()
        }
        // Saved to the field before the ListView gets it, so the later reload block works on the
        // same adapter instance.
        this.adapter = commentsAdapter
        (binding.entryView as ListView).setAdapter(commentsAdapter)

        val data2 = this.discount
        if (data2 != null) {
            // Redemption is disabled if any of three things holds: the user is locked out, the
            // time-lockout state is anything other than 2, or the coupon is neither redeemable at
            // the current coordinates nor online-only. For example, state 2, not locked out, and
            // in range gives enabled; state 1 gives disabled.
            val currentTimeMillis = System.currentTimeMillis()
            // Missing statistics fall back to a default StatisticsData, so the lockout checks
            // still run.
            val statisticsData = data2.statisticsData ?: StatisticsData()
            val latitude = this.locationManager.latitude().toFloat()
            val z = !data2.isRedeemableGeo(
                latitude,
                this.locationManager.longitude().toFloat()
            ) && !data2.isOnlineOnly
            val isLockedOutFromUse = statisticsData.isLockedOutFromUse
            val z2 = statisticsData.getLockedOutFromTimeState(currentTimeMillis) != 2
            val disable = isLockedOutFromUse || z2 || z
            // The listener gets the coupon, the computed disable flag and this fragment, and is
            // set only when discount is non-null.
            binding.buttonOne.setOnClickListener(CouponClickListener(data2, disable, this))
        }

        // New users see headerView; other users get tabsView hidden and buttonOne shown.
        if (PrefsStore.isNewUser()) {
            binding.headerView.visibility = View.VISIBLE
        } else {
            binding.tabsView.visibility = View.GONE
            binding.buttonOne.visibility = View.VISIBLE
        }

        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor cannot be parsed,
        // and that affects every themed view in this method.
        binding.buttonOne.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // tabsView is hidden here whatever the branch above chose.
        binding.tabsView.visibility = View.GONE
        // Each FeedItemClickListener gets this fragment and a distinct index: 0 for headerView, 1
        // for detailElement, 2 for the participating header, 3 for footerView and 4 for the store
        // address. One listener class therefore serves several views.
        binding.headerView.setOnClickListener(FeedItemClickListener(this, 0))
        (binding.detailElement as Button).setOnClickListener(FeedItemClickListener(this, 1))
        (binding.detailElement as Button).backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        binding.headerView.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // Assumes buttonTwo's background is a GradientDrawable; the stroke is 2 pixels wide in the
        // theme colour.
        val shapeDrawable = binding.buttonTwo.background as GradientDrawable
        shapeDrawable.setStroke(2, Color.parseColor(AppConfig.themeColor))
        binding.buttonTwo.setTextColor(Color.parseColor(AppConfig.themeColor))
        (binding.tabsView as TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
        (binding.refreshLayout as SwipeRefreshLayout).setColorSchemeColors(Color.parseColor(AppConfig.themeColor))
        (binding.refreshLayout as SwipeRefreshLayout).setOnRefreshListener(ResetAdapterCallback(this))

        // For real coupons, clears the list, resets offset to 0 and endReached to false, then
        // loads comments, so each view creation starts paging from scratch.
        val data3 = this.discount
        if (data3 != null && !data3.isTutorialMock) {
            val currentAdapter = this.adapter
            currentAdapter.comments = ArrayList()
            currentAdapter.notifyDataSetChanged()
            currentAdapter.offset = 0
            currentAdapter.endReached = false
            val adapterLocationManager = currentAdapter.locationManager
            adapterLocationManager.latitude()
            adapterLocationManager.longitude()
            currentAdapter.loadComments(true, null)
        }
        val data4 = this.discount
        if (data4 != null) {
            val settings2 = data4.settings
            // The participating-stores section is shown only when the settings exist and allow it.
            // Its body comes from the coupon settings and its header text from the app config.
            if (settings2 != null && settings2.showParticipating) {
                ((binding.searchElement as ModalTextBinding).container as View).visibility = View.VISIBLE
                ((binding.searchElement as ModalTextBinding).body as TextView).text = this.discount?.settings?.participatingCopy
                ((binding.searchElement as ModalTextBinding).header as TextView).text = PrefsStore.getAppConfig().participatingStoresCopy
                ((binding.searchElement as ModalTextBinding).header as TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
                ((binding.searchElement as ModalTextBinding).header as TextView).setOnClickListener(FeedItemClickListener(this, 2))
            }
        }
        binding.footerView.setOnClickListener(FeedItemClickListener(this, 3))
        binding.optionText.setTextColor(Color.parseColor(AppConfig.themeColor))
        // Cancels any earlier timer before a new one may be assigned, so two countdowns never
        // update optionText at once.
        this.countDownTimer?.cancel()
        val currentTimeMillis2 = System.currentTimeMillis()
        val statisticsData2 = this.discount?.statisticsData
        val stateInt = statisticsData2?.getLockedOutFromTimeState(currentTimeMillis2)
        // Null statistics give 0, which is never in the future, so the countdown is hidden.
        val dataJ = statisticsData2?.getNextEventTime(currentTimeMillis2) ?: 0L
        // Hidden when the next event is not in the future, or when the state is 2 and more than 7
        // whole days remain. toDays truncates, so 8 days 1 hour hides it, while 7 days 23 hours
        // shows it.
        if (dataJ <= currentTimeMillis2 || (stateInt != null && stateInt == 2 && TimeUnit.MILLISECONDS.toDays(dataJ - currentTimeMillis2) > 7)) {
            binding.optionText.visibility = View.GONE
        } else {
            binding.optionText.visibility = View.VISIBLE
            // State 1 counts as active; the same flag drives both the first text and the ticking
            // timer, so the label and the ticks agree.
            val isActive = stateInt != null && stateInt == 1
            binding.optionText.text = TagsView.formatTimeLeft(isActive, dataJ - currentTimeMillis2)
            // start() returns the timer itself, which is kept so it can be cancelled later.
            countDownTimer = CountdownTimerTick(isActive, this, dataJ - currentTimeMillis2).start()
        }

        // With a white top bar, the store bar gets a white background and the general text colour;
        // otherwise it gets the theme colour with white text.
        val isWhiteTheme = PrefsStore.getAppConfig().topBarTheme == "white"
        val themeColor = if (isWhiteTheme) resources.getColor(android.R.color.white) else Color.parseColor(AppConfig.themeColor)
        val textColor = if (isWhiteTheme) resources.getColor(com.jalvivio.client.android.app.gpm.R.color.RT_GENERAL_TEXT) else resources.getColor(android.R.color.white)

        ((binding.groupElement as MultiLayoutBinding).primaryView as ImageView).setColorFilter(textColor)
        ((binding.groupElement as MultiLayoutBinding).secondaryView as TextView).setTextColor(textColor)
        ((binding.groupElement as MultiLayoutBinding).secondaryView as TextView).compoundDrawableTintList = ColorStateList.valueOf(textColor)
        (binding.groupElement as MultiLayoutBinding).primaryText.setTextColor(textColor)
        ((binding.groupElement as MultiLayoutBinding).actionElement as LinearLayout).setBackgroundColor(themeColor)

        // The default store gets a star icon; other stores keep the layout's own image.
        if (AppConfig.storeData.defaultStore) {
            ((binding.groupElement as MultiLayoutBinding).primaryView as ImageView).setImageResource(com.jalvivio.client.android.app.gpm.R.drawable.ic_star)
        }
        ((binding.groupElement as MultiLayoutBinding).secondaryView as TextView).text = AppConfig.storeData.locationData.address
        ((binding.groupElement as MultiLayoutBinding).secondaryView as TextView).setOnClickListener(FeedItemClickListener(this, 4))
        val textView = binding.statusText
        val fragShareImage = binding.mapView as AppCompatTextView
        fragShareImage.setTextColor(Color.parseColor(AppConfig.themeColor))
        fragShareImage.supportCompoundDrawablesTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

        val discountData = this.discount
        val str = if (discountData != null) discountData.finePrintText else null
        // A missing or empty fine print hides statusText (GONE) and makes finePrint INVISIBLE,
        // which keeps its layout space.
        if (str == null || (discountData != null && str.isEmpty())) {
            textView.visibility = View.GONE
            finePrint.visibility = View.INVISIBLE
        } else {
            finePrint.text = this.discount?.finePrintText
            textView.text = this.discount?.finePrintText
        }
        // Posted to the view's queue, so it runs after onViewCreated returns rather than
        // immediately.
        finePrint.post(FinePrintPostRunnable(this, 0))
        val fragRootView = binding.mapContainer
        // One FinePrintClickListener class serves both views, with index 0 for the fine print and
        // 1 for the share text view.
        finePrint.setOnClickListener(FinePrintClickListener(this, fragShareImage, fragRootView, 0))
        fragShareImage.setOnClickListener(FinePrintClickListener(this, fragShareImage, fragRootView, 1))
    }

    fun showConfirmRedeemDialog(s: String?) {
        // The dialog uses a full-screen style; a missing child view throws the same kind of named
        // NullPointerException as onCreateView.
        val dialog = Dialog(requireContext(), R.style.FullScreenDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_redeem, null, false)
        // Same lookup pattern as onCreateView: missingId follows each lookup so the throw below
        // names the absent view.
        var missingId = R.id.btn_redeem
        run bind@{
            val redeemButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_redeem) ?: return@bind
            missingId = R.id.cardView4
            val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.cardView4) ?: return@bind
            missingId = R.id.dismiss
            val dismissButton = ViewBindings.findChildViewById<Button>(view, R.id.dismiss) ?: return@bind
            missingId = R.id.icon_confirm
            val confirmIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_confirm) ?: return@bind
            missingId = R.id.ll_buttons
            val buttonsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_buttons) ?: return@bind
            missingId = R.id.rl_login_root
            // Checked for presence only; the root itself is the inflated view, cast to
            // ConstraintLayout.
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.rl_login_root) ?: return@bind
            val rootLayout = view as ConstraintLayout
            missingId = R.id.store_address_container
            val addressContainer = ViewBindings.findChildViewById<View>(view, R.id.store_address_container) ?: return@bind
            val addressBinding = ModalItemBinding.bindStoreAddress(addressContainer)
            missingId = R.id.tv
            ViewBindings.findChildViewById<TextView>(view, R.id.tv) ?: return@bind
            missingId = R.id.tv_instr
            val instructionText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_instr) ?: return@bind

            dialog.setContentView(rootLayout)
            // Edge-to-edge handling is applied after the content is set and before the dialog is
            // shown.
            DialogHelper.applyEdgeToEdge(dialog, rootLayout)
            dialog.show()
            (addressBinding.content as TextView).text = AppConfig.storeData.locationData.address
            // The card drops in from 100 px below, overshoots to -50, settles back through 25 and
            // ends at 0 over 800 ms. It fades in over the first 300 ms at the same time, because
            // with() starts both together.
            val animator = ObjectAnimator.ofFloat(cardView, "translationY", 100.0f, -50.0f, 25.0f, 0.0f)
            animator.duration = 800L
            animator.interpolator = DecelerateInterpolator()
            val set = AnimatorSet()
            val animator2: ValueAnimator = ObjectAnimator.ofFloat(cardView, "alpha", 0.0f, 1.0f)
            animator2.duration = 300L
            set.play(animator).with(animator2)
            set.start()
            // A single Animation instance is started on both the button row and the address block,
            // so the two slide in with the same 300 ms timing.
            val animation = AnimationUtils.loadAnimation(context, R.anim.activity_slidein_up)
            animation.duration = 300L
            buttonsLayout.startAnimation(animation)
            addressBinding.root.startAnimation(animation)
            // The caller's text goes into the instruction view; a null argument leaves it empty.
            instructionText.text = s
            confirmIcon.setColorFilter(Color.parseColor(AppConfig.themeColor))
            redeemButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
            // The redeem listener gets action 1, the dialog and this fragment; the dismiss
            // listener gets only the dialog and index 0.
            redeemButton.setOnClickListener(ActionClickListener2(1, dialog, this))
            dismissButton.setOnClickListener(DismissClickListener(dialog, 0))
            return
        }
        // Reached only when a dialog child view is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
