/*
 * Turns a list of feed items into RecyclerView rows, with one layout and one holder class for each
 * item kind. getItemViewType maps each item's string type to an integer view type; for prices and
 * statistic items, a field of the item also picks between two numbers. onCreateViewHolder inflates
 * the matching layout, checks its child views and wraps them in a binding and a holder, and
 * onBindViewHolder sets the row colour and hands the item to that holder. The adapter owns one
 * BinderHelper, one ExoPlayer, one main-thread coroutine scope and one single-permit semaphore,
 * and shares each of them with every holder that takes it. The window and recycle callbacks then
 * pause, resume, stop timers in or destroy holder resources, chosen by holder class.
 */
package app.feed

import android.graphics.Color
import com.torlarel.app.utils.ViewInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.listItem.EmptyItem
import com.torlarel.app.listItem.FuelRewardItem
import com.torlarel.app.listItem.RedeemPointsRewardItem
import com.torlarel.app.model.DiscountsFeedResponse

import app.feed.FeedActionListener
import app.api.RtServices
import app.binding.BarcodeViewBinding
import app.binding.CollectionItemBinding
import app.binding.MultiLayoutBinding
import app.binding.VariantViewBinding
import app.binding.ScreenLayoutBinding
import app.binding.ModalTextButtonBinding
import app.binding.AgeGateBinding
import app.binding.ModalItemBinding
import app.binding.ModalTextBinding
import app.binding.ItemLayoutBinding
import app.binding.ScreenBinding
import app.binding.ListStateBinding
import app.binding.DiscountCardBinding
import app.binding.ItemLayoutBinding2
import app.binding.StoreDetailBinding
import app.binding.TextInputBinding
import app.feed.ui.ActionButtonHolder
import app.feed.ui.BarcodeViewHolder
import app.feed.ui.BarcodeViewHolder2
import app.feed.ui.CarouselHolder
import app.feed.ui.ChartOrIconHolder
import app.feed.ui.ClubHolder
import app.feed.ui.CompactLinkViewHolder
import app.feed.ui.DialogFieldViewHolder
import app.feed.ui.DiscountButtonHolder
import app.feed.ui.DiscountCompactViewHolder
import app.feed.ui.DiscountHolder
import app.feed.ui.DiscountViewHolder
import app.feed.ui.EmptyFeedHolder
import app.feed.ui.FooterHolder
import app.feed.ui.FuelRewardHolder
import app.feed.ui.GameStatsHolder
import app.feed.ui.NestedGridViewHolder
import app.feed.ui.OptionBoxViewHolder as NestedListViewHolder
import app.feed.ui.DiscountCardViewHolder
import app.feed.ui.RedeemRewardHolder
import app.feed.ui.RightInfoHolder
import app.feed.ui.ScratchCardHolder
import app.feed.ui.SearchHolder
import app.feed.ui.SimpleContentViewHolder
import app.feed.ui.SpecialHolder
import app.feed.ui.FeedElementHolder
import app.feed.ui.StatusActionCardViewHolder
import app.feed.ui.StoreViewHolder
import app.feed.ui.TabsViewHolder
import app.feed.ui.TappableListHolder
import app.feed.ui.TextFeedHolder
import app.feed.ui.TextItemViewHolder
import app.feed.ui.TileHolder
import app.feed.ui.VideoHolder
import app.feed.ui.WebViewHolder
import app.binding.StoreBinding
import app.listeners.FeedItemListener
import app.location.LocationManager2
import app.feed.BinderHelper
import kotlinx.coroutines.sync.Semaphore
import androidx.media3.exoplayer.ExoPlayer
import app.utils.CrashStateUtils
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * The constructor values are passed unchanged to the holders that need them, and some reach only a
 * few kinds: `title` reaches only DialogFieldViewHolder (type 16), and `actionButton` reaches only
 * types 13, 23 and 26. Items are held by ListAdapter, so the list is replaced through submitList
 * and compared with DIFF_CALLBACK rather than edited in place.
 */
class DiscountsFeedAdapter(private val listener: FeedItemListener, private val viewEventHandler: FeedActionListener, private val locationManager: LocationManager2, private val rtService: RtServices, private val enabled: Boolean, private val title: String? = null, private val actionButton: Button? = null) :
    ListAdapter<DiscountsFeedResponse.FeedItem, RecyclerView.ViewHolder>(DIFF_CALLBACK
    ) {

    /**
     * One BinderHelper serves the whole adapter and is passed to every DiscountHolder (type 0).
     * Any state it keeps is therefore shared across all discount rows, not held per row.
     */
    private val binderHelper = BinderHelper()
    /**
     * This scope runs on the main dispatcher and is given only to BarcodeViewHolder (type 14). It
     * lasts while the adapter stays attached and is cancelled in onDetachedFromRecyclerView, which
     * cancels every coroutine started in it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * The semaphore has one permit and none taken at the start, and every BarcodeViewHolder gets
     * this same instance. At most one of them can hold the permit at any moment across the whole
     * list.
     */
    private val semaphore = Semaphore(1, 0)
    /**
     * The first type 25 row creates the player, and all later video rows reuse it. The field is
     * public, so code holding the adapter can reach the same player, and it goes back to null
     * after being released on detach.
     */
    var videoPlayer: ExoPlayer? = null

    companion object {
        /**
         * The diff callback lives in the companion object, so one instance is shared by every
         * adapter of this class.
         */
        val DIFF_CALLBACK = FeedItemDiffCallback()
    }

    init {
        // This flag is set in the init block, before any DiscountHolder can be created, so every
        // discount holder receives the helper with the flag already on.
        binderHelper.singleOpen = true
    }

    /**
     * Maps an item's `type` string to the integer that onCreateViewHolder switches on. These
     * integers are only a contract between the two methods, so a new item kind needs a branch in
     * both with the same number. Numbers 1 and 22 are never returned. A null item type, or a type
     * string not listed, gives -1 and ends up with the empty-row layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The match uses exact, case-sensitive strings, so "Discount" or "discount " would fall
        // through to -1.
        when (item?.type) {
            "discount" ->
                return 0
            "fuel_rewards" ->
                return 2
            "club" ->
                return 3
            "carousel" ->
                return 4
            "compact_content" ->
                return 5
            "title" ->
                return 6
            "simple_link" ->
                return 7
            "special" ->
                return 8
            "location" ->
                return 9
            "compact_discount" ->
                return 10
            "redeem_module" ->
                return 11
            "message" ->
                return 12
            "collection" ->
                return 13
            "barcode" ->
                return 14
            "price_box" ->
                return 15
            "modal_items" ->
                return 16
            "option_box" ->
                return 17
            "store_details" ->
                return 18
            "footer" ->
                return 19
            "prices" -> {
                // priceCount is compared as text: "2" gives 21, while "1", "3", an empty string or
                // null all give 20.
                return if (item.prices.priceCount == "2")
                    21
                else
                    20
            }
            "button" ->
                return 23
            "separator" ->
                return 24
            "video" ->
                return 25
            "tab_container" ->
                return 26
            "compact_link" ->
                return 27
            "webview" ->
                return 28
            "scratch_card" ->
                return 29
            "game_stats" ->
                return 30
            "simple_content" ->
                return 31
            "single_item" ->
                return 32
            "search" ->
                return 33
            "simple_barcode" ->
                return 34
            "status_action_card" ->
                return 35
            "statistic" -> {
                // `row` may be null; then `row?.columns` is null rather than "2", so a statistic
                // item without a row gets the full-size type 100. Only a columns value of exactly
                // "2" selects the half layout 101.
                return if (item.row?.columns == "2")
                    101
                else
                    100
            }
        }
        // Reached when no branch returned, including when the item or its type is null.
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds only if every holder built in onCreateViewHolder implements
        // BindableViewHolder. Any other holder would throw ClassCastException on its first bind.
        val bindableHolder = holder as BindableViewHolder
        // The background is set on every bind, so a recycled view never keeps the previous row's
        // colour. A null or empty `row_color` gives transparent. Any other value goes to
        // `Color.parseColor`, which accepts forms like "#RRGGBB" or "#AARRGGBB". A value it cannot
        // parse, such as "#12", gives transparent too.
        holder.itemView.setBackgroundColor(if(getItem(position).row_color.isNullOrEmpty()) Color.TRANSPARENT else try { Color.parseColor(getItem(position).row_color) } catch (e: Exception) { Color.TRANSPARENT })
        // Bind runs after the background is set, so a holder that sets its own background during
        // bind overrides the row colour.
        bindableHolder.bind(getItem(position))
    }

    // Layouts are bound by hand: the first required child view that is missing
    // aborts with a NullPointerException naming its resource id.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each case must use the same number that getItemViewType returns for its item kind. The
        // `else` case catches -1 and any number with no case here.
        return when(viewType) {
            // Holders built through the generated `bind`/`inflate` helpers leave the child-view
            // checks to those helpers. Branches that use `ViewBindings` do the checks inline.
            0 -> {
                // Type 0 runs the generated bind helper on an inflated item_discount view. Its
                // holder also gets the shared BinderHelper, the location manager and the service.
                val inflater = LayoutInflater.from(parent.context)
                DiscountHolder(AgeGateBinding.bind(inflater.inflate(R.layout.item_discount, parent, false)), binderHelper, viewEventHandler, locationManager, rtService)
            }
            2 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_fuel_card, parent, false)
                // The run block is inline, so each `return@run id` ends the block and makes that
                // id the value of missingId. The plain `return` at the end returns the holder from
                // onCreateViewHolder itself. The throw after the block is therefore reached only
                // when a lookup came back null: for example, a layout without `discount` gives
                // missingId = R.id.discount, and the exception names that resource.
                val missingId: Int = run {
                    // Views like this one are looked up only to prove they exist and are then
                    // discarded. The layout must still contain them, or the row cannot be created.
                    ViewBindings.findChildViewById(view, R.id.basket_container) as CardView? ?: return@run R.id.basket_container
                    ViewBindings.findChildViewById(view, R.id.cardView) as CardView? ?: return@run R.id.cardView
                    ViewBindings.findChildViewById(view, R.id.curr_disc_txt) as TextView? ?: return@run R.id.curr_disc_txt
                    ViewBindings.findChildViewById(view, R.id.current_amount) as TextView? ?: return@run R.id.current_amount
                    ViewBindings.findChildViewById(view, R.id.discount) as TextView? ?: return@run R.id.discount
                    ViewBindings.findChildViewById(view, R.id.discount_recent) as TextView? ?: return@run R.id.discount_recent
                    ViewBindings.findChildViewById(view, R.id.donut_progress) as DonutProgress? ?: return@run R.id.donut_progress
                    ViewBindings.findChildViewById(view, R.id.fine_print) as TextView? ?: return@run R.id.fine_print
                    ViewBindings.findChildViewById(view, R.id.fine_print_basket) as TextView? ?: return@run R.id.fine_print_basket
                    ViewBindings.findChildViewById(view, R.id.fine_print_label) as TextView? ?: return@run R.id.fine_print_label
                    // The root view must itself be a FuelRewardItem. A root of another class fails
                    // here with ClassCastException, not with the missing-view exception, and it
                    // fails before the remaining children are checked.
                    val item = view as FuelRewardItem
                    ViewBindings.findChildViewById(view, R.id.label) as TextView? ?: return@run R.id.label
                    ViewBindings.findChildViewById(view, R.id.label_recent) as TextView? ?: return@run R.id.label_recent
                    ViewBindings.findChildViewById(view, R.id.ll_price) as LinearLayout? ?: return@run R.id.ll_price
                    ViewBindings.findChildViewById(view, R.id.ll_recent) as LinearLayout? ?: return@run R.id.ll_recent
                    ViewBindings.findChildViewById(view, R.id.max_amount) as TextView? ?: return@run R.id.max_amount
                    ViewBindings.findChildViewById(view, R.id.recent_activity_container) as CardView? ?: return@run R.id.recent_activity_container
                    // This id comes from another package's R class, not the app's own. The lookup
                    // matches by integer id, so the layout's view must carry that same id.
                    ViewBindings.findChildViewById(view, com.instabug.all.R.id.textView5) as TextView? ?: return@run com.instabug.all.R.id.textView5
                    ViewBindings.findChildViewById(view, R.id.tv_more) as TextView? ?: return@run R.id.tv_more
                    // Views with no specific class are looked up as plain View, so a view of any
                    // class with this id passes the check.
                    val topBorder = ViewBindings.findChildViewById<View>(view, R.id.view_top_border) ?: return@run R.id.view_top_border
                    // Only the root item and the top border go into the binding. Every other view
                    // above is checked but not kept.
                    return FuelRewardHolder(ModalItemBinding(item, topBorder, 2))
                }
                // getResourceName turns the id into its package:type/name form for the message,
                // and it is called only on this failing path.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_club, parent, false)
                val missingId: Int = run {
                    // Children are checked in the order listed, so when several are missing, only
                    // the first one in this list is reported.
                    val actionIcon = ViewBindings.findChildViewById(view, R.id.actionIcon) as ImageView? ?: return@run R.id.actionIcon
                    val counterContainer = ViewBindings.findChildViewById(view, R.id.counterContainer) as LinearLayout? ?: return@run R.id.counterContainer
                    // The root is cast to FrameLayout in the middle of the child checks, so a root
                    // of another class throws ClassCastException before the later checks run.
                    val root = view as FrameLayout
                    val finePrint = ViewBindings.findChildViewById(view, R.id.finePrint) as TextView? ?: return@run R.id.finePrint
                    ViewBindings.findChildViewById(view, R.id.finePrintContainer) as LinearLayout? ?: return@run R.id.finePrintContainer
                    val finePrintIcon = ViewBindings.findChildViewById(view, R.id.finePrintIcon) as ImageView? ?: return@run R.id.finePrintIcon
                    ViewBindings.findChildViewById(view, R.id.imageFrameLayout) as ConstraintLayout? ?: return@run R.id.imageFrameLayout
                    val logo = ViewBindings.findChildViewById(view, R.id.iv_logo) as ShapeableImageView? ?: return@run R.id.iv_logo
                    ViewBindings.findChildViewById(view, R.id.linearLayout2) as LinearLayout? ?: return@run R.id.linearLayout2
                    val redeemButton = ViewBindings.findChildViewById(view, R.id.redeemButton) as TextView? ?: return@run R.id.redeemButton
                    val scanFinish = ViewBindings.findChildViewById(view, R.id.scanFinish) as FrameLayout? ?: return@run R.id.scanFinish
                    val stateTitle = ViewBindings.findChildViewById(view, R.id.stateTitle) as TextView? ?: return@run R.id.stateTitle
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    val received = ViewBindings.findChildViewById(view, R.id.tv_received) as TextView? ?: return@run R.id.tv_received
                    val threshold = ViewBindings.findChildViewById(view, R.id.txtThreshold) as TextView? ?: return@run R.id.txtThreshold
                    val underline = ViewBindings.findChildViewById<View>(view, R.id.underline) ?: return@run R.id.underline
                    val viewDetails = ViewBindings.findChildViewById(view, R.id.viewDetails) as TextView? ?: return@run R.id.viewDetails
                    // ClubHolder gets every view found above except finePrintContainer,
                    // imageFrameLayout and linearLayout2, which are only checked.
                    return ClubHolder(ScreenLayoutBinding(root, actionIcon, counterContainer, finePrint, finePrintIcon, logo, redeemButton, scanFinish, stateTitle, subject, received, threshold, underline, viewDetails), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            4 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_carousel_list, parent, false)
                val missingId: Int = run {
                    val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView? ?: return@run R.id.recycler_view
                    val titleView = ViewBindings.findChildViewById(view, com.instabug.all.R.id.title) as TextView? ?: return@run com.instabug.all.R.id.title
                    val viewAll = ViewBindings.findChildViewById(view, R.id.viewAll) as TextView? ?: return@run R.id.viewAll
                    // The root is cast to RelativeLayout only after all three children are found.
                    // Besides viewEventHandler, the carousel holder also receives the item
                    // listener.
                    return CarouselHolder(VariantViewBinding(view as RelativeLayout, recyclerView, titleView, viewAll, 5), listener, viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            5 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_compact_content, parent, false)
                val missingId: Int = run {
                    // The lookups here all search from the row root, so these ids may sit at any
                    // depth inside item_compact_content.
                    val body = ViewBindings.findChildViewById(view, R.id.body) as TextView? ?: return@run R.id.body
                    val copy1 = ViewBindings.findChildViewById(view, R.id.copy1) as TextView? ?: return@run R.id.copy1
                    val copy2 = ViewBindings.findChildViewById(view, R.id.copy2) as TextView? ?: return@run R.id.copy2
                    val footerContainer = ViewBindings.findChildViewById(view, R.id.footerContainer) as LinearLayout? ?: return@run R.id.footerContainer
                    val icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon) as ImageView? ?: return@run com.instabug.all.R.id.icon
                    val icon1 = ViewBindings.findChildViewById(view, R.id.icon1) as ImageView? ?: return@run R.id.icon1
                    val icon2 = ViewBindings.findChildViewById(view, R.id.icon2) as ImageView? ?: return@run R.id.icon2
                    val leftIcon = ViewBindings.findChildViewById(view, R.id.leftIcon) as ImageView? ?: return@run R.id.leftIcon
                    val statusLevel = ViewBindings.findChildViewById(view, R.id.left_status_level) as ImageView? ?: return@run R.id.left_status_level
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    // Despite the `compact_content` layout, the views are wrapped in
                    // `AgeGateBinding`. The root must be a `ConstraintLayout`.
                    return TextItemViewHolder(AgeGateBinding(view as ConstraintLayout, body, copy1, copy2, footerContainer, icon, icon1, icon2, leftIcon, statusLevel, subject, 3), viewEventHandler, enabled)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            6 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_title, parent, false)
                val missingId: Int = run {
                    val count = ViewBindings.findChildViewById(view, R.id.count) as TextView? ?: return@run R.id.count
                    val icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon) as ImageView? ?: return@run com.instabug.all.R.id.icon
                    val left = ViewBindings.findChildViewById(view, com.instabug.all.R.id.left) as TextView? ?: return@run com.instabug.all.R.id.left
                    val right = ViewBindings.findChildViewById(view, com.instabug.all.R.id.right) as TextView? ?: return@run com.instabug.all.R.id.right
                    val subTitle = ViewBindings.findChildViewById(view, R.id.subTitle) as TextView? ?: return@run R.id.subTitle
                    // Title rows use the item_title layout but are held by RightInfoHolder, which
                    // also receives the `enabled` flag.
                    return RightInfoHolder(ItemLayoutBinding2(view as ConstraintLayout, count, icon, left, right, subTitle, 14), viewEventHandler, enabled)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            7 -> {
                val inflater = LayoutInflater.from(parent.context)
                // simple_link rows reuse the item_modal_text layout and get the `enabled` flag.
                TextFeedHolder(ItemLayoutBinding.bindIcon(inflater.inflate(R.layout.item_modal_text, parent, false)), viewEventHandler, enabled)
            }
            8 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Special rows are the one kind whose holder receives the item listener without
                // viewEventHandler.
                SpecialHolder(DiscountCardBinding.inflate(inflater, parent), listener)
            }
            9 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_location_header, parent, false)
                val missingId: Int = run {
                    val enableLocation = ViewBindings.findChildViewById(view, R.id.enable_loc) as Button? ?: return@run R.id.enable_loc
                    val icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon) as ImageView? ?: return@run com.instabug.all.R.id.icon
                    ViewBindings.findChildViewById(view, R.id.tv_login) as TextView? ?: return@run R.id.tv_login
                    // tv_login must exist but is not kept; only the button and the icon reach
                    // ActionButtonHolder, and the root must be a ConstraintLayout.
                    return ActionButtonHolder(ItemLayoutBinding(view as ConstraintLayout, enableLocation, icon, 5), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            10 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Compact discount rows go through a named bind helper on ModalItemBinding rather
                // than the inline lookups.
                DiscountCompactViewHolder(ModalItemBinding.bindDiscountCompact(inflater.inflate(R.layout.item_discount_compact, parent, false)), viewEventHandler)
            }
            11 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_redeem, parent, false)
                val missingId: Int = run {
                    val expiry = ViewBindings.findChildViewById(view, R.id.expiry) as TextView? ?: return@run R.id.expiry
                    ViewBindings.findChildViewById(view, R.id.expiryContainer) as LinearLayout? ?: return@run R.id.expiryContainer
                    val iconExpiry = ViewBindings.findChildViewById(view, R.id.iconExpiry) as ImageView? ?: return@run R.id.iconExpiry
                    val iconLocation = ViewBindings.findChildViewById(view, R.id.iconLocation) as ImageView? ?: return@run R.id.iconLocation
                    val imgView = ViewBindings.findChildViewById(view, R.id.imgView) as ImageView? ?: return@run R.id.imgView
                    // The root must be a RedeemPointsRewardItem. expiryContainer is checked but
                    // not passed on.
                    val item = view as RedeemPointsRewardItem
                    val line = ViewBindings.findChildViewById<View>(view, R.id.line) ?: return@run R.id.line
                    val location = ViewBindings.findChildViewById(view, R.id.location) as TextView? ?: return@run R.id.location
                    val locationContainer = ViewBindings.findChildViewById(view, R.id.locationContainer) as LinearLayout? ?: return@run R.id.locationContainer
                    val redeemButton = ViewBindings.findChildViewById(view, R.id.redeemButton) as TextView? ?: return@run R.id.redeemButton
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    return RedeemRewardHolder(ScreenBinding(item, expiry, iconExpiry, iconLocation, imgView, line, location, locationContainer, redeemButton, subject), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            12 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Message rows bind item_message through ModalTextBinding.bindMessage, the same
                // helper that type 34 uses for its included message layout.
                TappableListHolder(ModalTextBinding.bindMessage(inflater.inflate(R.layout.item_message, parent, false)), viewEventHandler)
            }
            13 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Types 13 and 17 inflate the same binding but build different holders. The
                // collection holder gets the full set of shared dependencies, including
                // actionButton.
                NestedGridViewHolder(CollectionItemBinding.inflate(inflater, parent), viewEventHandler, listener, locationManager, rtService, actionButton)
            }
            14 -> {
                // This branch inflates with `LayoutInflater` directly instead of `ViewInflater.inflate`.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_barcode_loyalty_container, parent, false)
                val missingId: Int = run {
                    // barContainer is an included layout, so the lookups below search for its
                    // children from barContainer, not from the row root.
                    val barContainer = ViewBindings.findChildViewById<View>(view, R.id.barContainer) ?: return@run R.id.barContainer
                    // The inner block is labelled `inner`, so a missing child of barContainer ends
                    // it with innerMissingId. The exception below then names that id, using
                    // barContainer's resources.
                    val innerMissingId: Int = run inner@{
                        val add = ViewBindings.findChildViewById(barContainer, com.instabug.all.R.id.add) as LottieAnimationView? ?: return@inner com.instabug.all.R.id.add
                        val altId = ViewBindings.findChildViewById(barContainer, R.id.altId) as LottieAnimationView? ?: return@inner R.id.altId
                        val altIdContainer = ViewBindings.findChildViewById(barContainer, R.id.altIdContainer) as LinearLayout? ?: return@inner R.id.altIdContainer
                        val altIdText = ViewBindings.findChildViewById(barContainer, R.id.altIdText) as LottieAnimationView? ?: return@inner R.id.altIdText
                        // arrow must exist inside barContainer but is not passed into
                        // BarcodeViewBinding.
                        ViewBindings.findChildViewById(barContainer, R.id.arrow) as LottieAnimationView? ?: return@inner R.id.arrow
                        val image = ViewBindings.findChildViewById(barContainer, com.instabug.all.R.id.image) as LottieAnimationView? ?: return@inner com.instabug.all.R.id.image
                        val barcodeImage = ViewBindings.findChildViewById(barContainer, R.id.iv_barcode) as LottieAnimationView? ?: return@inner R.id.iv_barcode
                        val qrcodeImage = ViewBindings.findChildViewById(barContainer, R.id.iv_qrcode) as LottieAnimationView? ?: return@inner R.id.iv_qrcode
                        val offerDetails = ViewBindings.findChildViewById(barContainer, R.id.offerDetails) as LottieAnimationView? ?: return@inner R.id.offerDetails
                        val offerDetailsContainer = ViewBindings.findChildViewById(barContainer, R.id.offerDetailsContainer) as LinearLayout? ?: return@inner R.id.offerDetailsContainer
                        val offerDetailsImage = ViewBindings.findChildViewById(barContainer, R.id.offerDetailsImage) as LottieAnimationView? ?: return@inner R.id.offerDetailsImage
                        val payContainer = ViewBindings.findChildViewById(barContainer, R.id.pay_container) as ConstraintLayout? ?: return@inner R.id.pay_container
                        val payFinePrint = ViewBindings.findChildViewById(barContainer, R.id.pay_finePrint) as LottieAnimationView? ?: return@inner R.id.pay_finePrint
                        val payHeadline = ViewBindings.findChildViewById(barContainer, R.id.pay_headline) as LottieAnimationView? ?: return@inner R.id.pay_headline
                        val callSupport = ViewBindings.findChildViewById(barContainer, R.id.tv_callSupport) as LottieAnimationView? ?: return@inner R.id.tv_callSupport
                        val value = ViewBindings.findChildViewById(barContainer, R.id.value) as LottieAnimationView? ?: return@inner R.id.value
                        // barContainer must be a FrameLayout, or this cast throws
                        // ClassCastException after all its children were found.
                        val barcodeView = BarcodeViewBinding(barContainer as FrameLayout, add, altId, altIdContainer, altIdText, image, barcodeImage, qrcodeImage, offerDetails, offerDetailsContainer, offerDetailsImage, payContainer, payFinePrint, payHeadline, callSupport, value)
                        // tab_layout and viewpager are checked inside the inner block but exit
                        // with `return@run`, which leaves the outer block as well. A missing
                        // viewpager therefore skips the inner throw and is reported by the outer
                        // throw as R.id.viewpager.
                        val tabLayout = ViewBindings.findChildViewById(view, com.instabug.all.R.id.tab_layout) as TabLayout? ?: return@run com.instabug.all.R.id.tab_layout
                        val pager = ViewBindings.findChildViewById(view, R.id.viewpager) as ViewPager2? ?: return@run R.id.viewpager
                        // Every barcode holder shares the adapter's coroutine scope and semaphore.
                        // Work they start in that scope is cancelled when the adapter detaches,
                        // and the holders compete for the one permit.
                        return BarcodeViewHolder(VariantViewBinding(view as LinearLayout, barcodeView, tabLayout, pager, 4), viewEventHandler, rtService, locationManager, coroutineScope, semaphore)
                    }
                    // Reached only when the inner block returned an id, that is, when a child of
                    // barContainer was missing.
                    throw NullPointerException("Missing required view with ID: " + barContainer.resources.getResourceName(innerMissingId))
                }
                // Reached when barContainer itself, tab_layout or viewpager was missing.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            15 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_price_box, parent, false)
                val missingId: Int = run {
                    // Each `as Type?` cast lets null through to the elvis, but it throws
                    // ClassCastException if the view with that id has a different class. Here
                    // actionButton must be a Button or a subclass of it.
                    val button = ViewBindings.findChildViewById(view, R.id.actionButton) as Button? ?: return@run R.id.actionButton
                    val amount = ViewBindings.findChildViewById(view, R.id.amount) as TextView? ?: return@run R.id.amount
                    val amountFinePrint = ViewBindings.findChildViewById(view, R.id.amount_fine_print) as TextView? ?: return@run R.id.amount_fine_print
                    val finePrint = ViewBindings.findChildViewById(view, R.id.finePrint) as TextView? ?: return@run R.id.finePrint
                    // footer_container is checked only and is not passed to the binding.
                    ViewBindings.findChildViewById(view, R.id.footer_container) as ConstraintLayout? ?: return@run R.id.footer_container
                    val imgSpecial = ViewBindings.findChildViewById(view, R.id.imgSpecial) as AppCompatImageView? ?: return@run R.id.imgSpecial
                    val priceContainer = ViewBindings.findChildViewById(view, R.id.priceContainer) as ConstraintLayout? ?: return@run R.id.priceContainer
                    // The root of item_price_box must be a FrameLayout.
                    return DiscountCardViewHolder(DiscountCardBinding(view as FrameLayout, button, amount, amountFinePrint, finePrint, imgSpecial, priceContainer), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            16 -> {
                val inflater = LayoutInflater.from(parent.context)
                // The constructor's `title` is used only here. With the default it is null.
                DialogFieldViewHolder(ModalItemBinding.inflateFieldContainer(inflater, parent), viewEventHandler, rtService, title)
            }
            17 -> {
                val inflater = LayoutInflater.from(parent.context)
                // NestedListViewHolder is the import alias of OptionBoxViewHolder. It shares
                // CollectionItemBinding with type 13 but receives only viewEventHandler and
                // `enabled`.
                NestedListViewHolder(CollectionItemBinding.inflate(inflater, parent), viewEventHandler, enabled)
            }
            18 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Store rows receive the location manager in addition to viewEventHandler.
                StoreViewHolder(StoreBinding.inflate(inflater, parent), viewEventHandler, locationManager)
            }
            19 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_footer, parent, false)
                val missingId: Int = run {
                    val leftIcon = ViewBindings.findChildViewById(view, R.id.leftIcon) as AppCompatImageView? ?: return@run R.id.leftIcon
                    val rightIcon = ViewBindings.findChildViewById(view, R.id.rightIcon) as AppCompatImageView? ?: return@run R.id.rightIcon
                    val titleView = ViewBindings.findChildViewById(view, com.instabug.all.R.id.title) as TextView? ?: return@run com.instabug.all.R.id.title
                    // The footer root must be a LinearLayout; both icons are looked up as
                    // AppCompatImageView.
                    return FooterHolder(VariantViewBinding(view as LinearLayout, leftIcon, rightIcon, titleView, 7), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            20 -> {
                // Both price row kinds are created by CrashStateUtils.create. The second argument
                // is the only difference, and it follows the priceCount split in getItemViewType.
                CrashStateUtils.create(parent, 1)
            }
            21 -> {
                CrashStateUtils.create(parent, 2)
            }
            23 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Besides types 13 and 26, the button row is the only holder that receives
                // actionButton; with the default it receives null.
                DiscountButtonHolder(MultiLayoutBinding.inflateItemButton(inflater, parent), viewEventHandler, actionButton, enabled)
            }
            24 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_separator, parent, false)
                // If inflation yields null, this throws with the message "rootView" instead of the
                // missing-id message used by the other branches.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The separator has no children to check; the same root is given twice to
                // ModalItemBinding, as root and as content.
                DiscountViewHolder(ModalItemBinding(view, view, 6))
            }
            25 -> {
                // The player is built only for the first video row. Later video rows reuse it, so
                // all video holders share one player and its playback state.
                if (videoPlayer == null) {
                    videoPlayer = ExoPlayer.Builder(parent.context).build()
                }
                // The value cannot be null here, because the lines above assign the field whenever
                // it was null.
                val player = videoPlayer!!
                // This branch inflates with `LayoutInflater` directly instead of `ViewInflater.inflate`.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
                val missingId: Int = run {
                    val audioToggle = ViewBindings.findChildViewById(view, R.id.audioToggle) as CheckBox? ?: return@run R.id.audioToggle
                    val expand = ViewBindings.findChildViewById(view, R.id.expand) as ImageView? ?: return@run R.id.expand
                    val mediaContainer = ViewBindings.findChildViewById(view, R.id.mediaContainer) as CardView? ?: return@run R.id.mediaContainer
                    ViewBindings.findChildViewById(view, R.id.thumbnail) as ImageView? ?: return@run R.id.thumbnail
                    val videoView = ViewBindings.findChildViewById(view, R.id.videoView) as PlayerView? ?: return@run R.id.videoView
                    // thumbnail is checked but not kept, and the root must be a ConstraintLayout.
                    return VideoHolder(ModalTextBinding(view as ConstraintLayout, audioToggle, expand, mediaContainer, videoView, 7), player, viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            26 -> {
                // Like types 14 and 25, tab rows inflate with LayoutInflater directly.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_tabs, parent, false)
                val missingId: Int = run {
                    val tabLayout = ViewBindings.findChildViewById(view, R.id.tabLayout) as TabLayout? ?: return@run R.id.tabLayout
                    // tabsContainer is looked up by an id from another package's R class and is
                    // only checked, not kept.
                    ViewBindings.findChildViewById(view, com.instabug.all.R.id.tabsContainer) as FrameLayout? ?: return@run com.instabug.all.R.id.tabsContainer
                    val pager = ViewBindings.findChildViewById(view, R.id.viewpager) as ViewPager2? ?: return@run R.id.viewpager
                    // The tabs holder gets the same shared dependencies as the collection holder
                    // of type 13: the listener, location manager, service and actionButton.
                    return TabsViewHolder(ItemLayoutBinding(view as LinearLayout, tabLayout, pager, 3), viewEventHandler, listener, locationManager, rtService, actionButton)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            27 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_compact_link, parent, false)
                val missingId: Int = run {
                    val body = ViewBindings.findChildViewById(view, R.id.body) as TextView? ?: return@run R.id.body
                    // directionsContainer is required but not passed to the binding.
                    ViewBindings.findChildViewById(view, R.id.directionsContainer) as LinearLayout? ?: return@run R.id.directionsContainer
                    val icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon) as ImageView? ?: return@run com.instabug.all.R.id.icon
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    return CompactLinkViewHolder(ModalTextButtonBinding(view as LinearLayout, body, icon, subject, 0), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            28 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_web_view, parent, false)
                // With only one required child there is no run block, so a missing webView throws
                // straight from the elvis.
                val webView = ViewBindings.findChildViewById(view, R.id.webView) as WebView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
                // The recycled pool keeps no holders of type 28, so whenever a web row needs a new
                // holder, it is built here with a freshly inflated WebView.
                WebViewHolder(ModalItemBinding(view as FrameLayout, webView, 9), viewEventHandler)
            }
            29 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_scratch_off, parent, false)
                val missingId: Int = run {
                    val secondaryButton = ViewBindings.findChildViewById(view, R.id.btn_secondary) as TextView? ?: return@run R.id.btn_secondary
                    val viewButton = ViewBindings.findChildViewById(view, R.id.btn_view) as TextView? ?: return@run R.id.btn_view
                    val finePrint = ViewBindings.findChildViewById(view, R.id.fine_print) as TextView? ?: return@run R.id.fine_print
                    val imgView = ViewBindings.findChildViewById(view, R.id.imgView) as ImageView? ?: return@run R.id.imgView
                    val line = ViewBindings.findChildViewById<View>(view, R.id.line) ?: return@run R.id.line
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    val textTag = ViewBindings.findChildViewById(view, R.id.textTag) as TextView? ?: return@run R.id.textTag
                    val timerTag = ViewBindings.findChildViewById(view, R.id.timerTag) as TextView? ?: return@run R.id.timerTag
                    // v_tags must exist but is not passed on; the root must be a FrameLayout.
                    ViewBindings.findChildViewById(view, R.id.v_tags) as LinearLayout? ?: return@run R.id.v_tags
                    return ScratchCardHolder(ListStateBinding(view as FrameLayout, secondaryButton, viewButton, finePrint, imgView, line, subject, textTag, timerTag), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            30 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_game_stats, parent, false)
                val missingId: Int = run {
                    val explainer = ViewBindings.findChildViewById(view, R.id.explainer) as ImageView? ?: return@run R.id.explainer
                    // This `player` is a TextView from the layout and is unrelated to the
                    // adapter's videoPlayer.
                    val player = ViewBindings.findChildViewById(view, R.id.player) as TextView? ?: return@run R.id.player
                    val playerContainer = ViewBindings.findChildViewById(view, R.id.playerContainer) as LinearLayout? ?: return@run R.id.playerContainer
                    val statsContainer = ViewBindings.findChildViewById(view, R.id.statsContainer) as RecyclerView? ?: return@run R.id.statsContainer
                    val userIcon = ViewBindings.findChildViewById(view, R.id.userIcon) as ImageView? ?: return@run R.id.userIcon
                    // The game stats root must be a LinearLayout, and statsContainer must be a
                    // RecyclerView.
                    return GameStatsHolder(ItemLayoutBinding2(view as LinearLayout, explainer, player, playerContainer, statsContainer, userIcon, 6), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            31 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_simple_content, parent, false)
                val missingId: Int = run {
                    val body = ViewBindings.findChildViewById(view, R.id.body) as TextView? ?: return@run R.id.body
                    val leftIcon = ViewBindings.findChildViewById(view, R.id.leftIcon) as ShapeableImageView? ?: return@run R.id.leftIcon
                    val rightIcon = ViewBindings.findChildViewById(view, R.id.rightIcon) as ImageView? ?: return@run R.id.rightIcon
                    val rightText = ViewBindings.findChildViewById(view, R.id.rightText) as TextView? ?: return@run R.id.rightText
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    // Simple content rows also receive the `enabled` flag, and leftIcon must be a
                    // ShapeableImageView.
                    return SimpleContentViewHolder(ItemLayoutBinding2(view as LinearLayout, body, leftIcon, rightIcon, rightText, subject as Any, 11), viewEventHandler, enabled)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            32 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_single_item, parent, false)
                // Unlike the other branches, this casts the root before any child check, so a
                // wrong root class fails first.
                val root = view as FrameLayout
                val missingId: Int = run {
                    val finePrint = ViewBindings.findChildViewById(view, R.id.finePrint) as TextView? ?: return@run R.id.finePrint
                    val icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon) as ImageView? ?: return@run com.instabug.all.R.id.icon
                    ViewBindings.findChildViewById(view, R.id.imageFrameLayout) as ConstraintLayout? ?: return@run R.id.imageFrameLayout
                    val img = ViewBindings.findChildViewById(view, R.id.img) as ShapeableImageView? ?: return@run R.id.img
                    ViewBindings.findChildViewById(view, R.id.linearLayout2) as LinearLayout? ?: return@run R.id.linearLayout2
                    val price = ViewBindings.findChildViewById(view, R.id.price) as TextView? ?: return@run R.id.price
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    // imageFrameLayout and linearLayout2 are required but not kept.
                    return TileHolder(ItemLayoutBinding2(root, finePrint, icon, img as View, price, subject, 12), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            33 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_pages_search, parent, false)
                val missingId: Int = run {
                    val searchButton = ViewBindings.findChildViewById(view, R.id.btnSearch) as ImageView? ?: return@run R.id.btnSearch
                    val inputContainer = ViewBindings.findChildViewById<View>(view, R.id.inputContainer) ?: return@run R.id.inputContainer
                    // inputContainer must itself be a TextInputLayout. It is both the container
                    // that was searched and the layout passed to TextInputBinding.
                    val inputLayout = inputContainer as TextInputLayout
                    // A missing inputField throws at once, with its name looked up through
                    // inputContainer's resources, instead of going through missingId.
                    val inputField = ViewBindings.findChildViewById(inputContainer, R.id.inputField) as TextInputEditText?
                        ?: throw NullPointerException("Missing required view with ID: " + inputContainer.resources.getResourceName(R.id.inputField))
                    // inputLayout is passed twice, as the root and as the layout.
                    val textInput = TextInputBinding(inputLayout, inputLayout, inputField, 0)
                    val root = view as LinearLayout
                    return SearchHolder(ItemLayoutBinding(root, searchButton, textInput, 8), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            34 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_simple_barcode, parent, false)
                val missingId: Int = run {
                    val errorText = ViewBindings.findChildViewById(view, R.id.errorText) as TextView? ?: return@run R.id.errorText
                    val image = ViewBindings.findChildViewById(view, com.instabug.all.R.id.image) as AppCompatImageView? ?: return@run com.instabug.all.R.id.image
                    val itemLink = ViewBindings.findChildViewById<View>(view, R.id.itemLink) ?: return@run R.id.itemLink
                    // `itemLink` is an included layout, so its own children are checked by
                    // `ItemLayoutBinding.bindIcon`, not by this block.
                    val link = ItemLayoutBinding.bindIcon(itemLink)
                    val itemMessage = ViewBindings.findChildViewById<View>(view, R.id.itemMessage) ?: return@run R.id.itemMessage
                    // `itemMessage` is an included layout, so its own children are checked by
                    // `ModalTextBinding.bindMessage`, not by this block.
                    val message = ModalTextBinding.bindMessage(itemMessage)
                    // These checks run after bindIcon and bindMessage, so the two included
                    // bindings are already built when a later missing view aborts the row.
                    val barcodeImage = ViewBindings.findChildViewById(view, R.id.iv_barcode) as AppCompatImageView? ?: return@run R.id.iv_barcode
                    val qrcodeImage = ViewBindings.findChildViewById(view, R.id.iv_qrcode) as AppCompatImageView? ?: return@run R.id.iv_qrcode
                    val value = ViewBindings.findChildViewById(view, R.id.value) as TextView? ?: return@run R.id.value
                    return BarcodeViewHolder2(MultiLayoutBinding(view as FrameLayout, errorText, image, link, message, barcodeImage, qrcodeImage, value), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            35 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_status_action_card, parent, false)
                val missingId: Int = run {
                    val button = ViewBindings.findChildViewById(view, R.id.button) as Button? ?: return@run R.id.button
                    val root = view as ConstraintLayout
                    // The root is cast before this check; dummyContainer is required but not kept.
                    ViewBindings.findChildViewById(view, R.id.dummyContainer) as ConstraintLayout? ?: return@run R.id.dummyContainer
                    val finePrint = ViewBindings.findChildViewById(view, R.id.fine_print) as TextView? ?: return@run R.id.fine_print
                    val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView? ?: return@run R.id.subject
                    return StatusActionCardViewHolder(VariantViewBinding(root, button, finePrint, subject, 11), viewEventHandler, enabled)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            100 -> {
                val view = ViewInflater.inflate(parent, R.layout.item_statistic, parent, false)
                val missingId: Int = run {
                    // Here `button` is a TextView and donut_progress is a CircularProgressBar,
                    // while type 2 expects a DonutProgress under the same id. Each layout must use
                    // the class that its own branch casts to.
                    val button = ViewBindings.findChildViewById(view, R.id.button) as TextView? ?: return@run R.id.button
                    // chartContainer must exist in both statistic layouts but is not kept by
                    // either binding.
                    ViewBindings.findChildViewById(view, R.id.chartContainer) as ConstraintLayout? ?: return@run R.id.chartContainer
                    val currentAmount = ViewBindings.findChildViewById(view, R.id.current_amount) as TextView? ?: return@run R.id.current_amount
                    val progressBar = ViewBindings.findChildViewById(view, R.id.donut_progress) as CircularProgressBar? ?: return@run R.id.donut_progress
                    val finePrint = ViewBindings.findChildViewById(view, R.id.fine_print) as TextView? ?: return@run R.id.fine_print
                    val footer = ViewBindings.findChildViewById(view, R.id.footer) as TextView? ?: return@run R.id.footer
                    // guideline3 must be a constraint Guideline and is kept in the binding.
                    val guideline = ViewBindings.findChildViewById(view, R.id.guideline3) as Guideline? ?: return@run R.id.guideline3
                    val icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon) as AppCompatImageView? ?: return@run com.instabug.all.R.id.icon
                    val maxAmount = ViewBindings.findChildViewById(view, R.id.max_amount) as TextView? ?: return@run R.id.max_amount
                    val textBackgroundContainer = ViewBindings.findChildViewById(view, R.id.textBackgroundContainer) as LinearLayout? ?: return@run R.id.textBackgroundContainer
                    val textContainer = ViewBindings.findChildViewById(view, R.id.textContainer) as ConstraintLayout? ?: return@run R.id.textContainer
                    val titleView = ViewBindings.findChildViewById(view, com.instabug.all.R.id.title) as TextView? ?: return@run com.instabug.all.R.id.title
                    return FeedElementHolder(StoreDetailBinding(view as FrameLayout, button, currentAmount, progressBar, finePrint, footer, guideline, icon, maxAmount, textBackgroundContainer, textContainer, titleView), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            101 -> {
                // Half-width statistic rows come from item_statistic_half when the row has two
                // columns.
                val view = ViewInflater.inflate(parent, R.layout.item_statistic_half, parent, false)
                val missingId: Int = run {
                    val actionContainer = ViewBindings.findChildViewById(view, R.id.actionContainer) as LinearLayout? ?: return@run R.id.actionContainer
                    val actionIcon = ViewBindings.findChildViewById(view, R.id.actionIcon) as AppCompatImageView? ?: return@run R.id.actionIcon
                    ViewBindings.findChildViewById(view, R.id.chartContainer) as ConstraintLayout? ?: return@run R.id.chartContainer
                    val currentAmount = ViewBindings.findChildViewById(view, R.id.current_amount) as TextView? ?: return@run R.id.current_amount
                    val progressBar = ViewBindings.findChildViewById(view, R.id.donut_progress) as CircularProgressBar? ?: return@run R.id.donut_progress
                    val finePrint = ViewBindings.findChildViewById(view, R.id.fine_print) as TextView? ?: return@run R.id.fine_print
                    val icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon) as AppCompatImageView? ?: return@run com.instabug.all.R.id.icon
                    val maxAmount = ViewBindings.findChildViewById(view, R.id.max_amount) as TextView? ?: return@run R.id.max_amount
                    val titleView = ViewBindings.findChildViewById(view, com.instabug.all.R.id.title) as TextView? ?: return@run com.instabug.all.R.id.title
                    return ChartOrIconHolder(ListStateBinding(view as FrameLayout, actionContainer, actionIcon, currentAmount, progressBar, finePrint, icon, maxAmount, titleView), viewEventHandler)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Fallback for -1 and for any view type with no case above, such as an item whose
                // type string is unknown.
                val view = ViewInflater.inflate(parent, R.layout.item_empty, parent, false)
                val missingId: Int = run {
                    val cardView = ViewBindings.findChildViewById(view, R.id.discountItemCardView) as CardView? ?: return@run R.id.discountItemCardView
                    // The root must be an EmptyItem; the two text views are checked but not passed
                    // on.
                    val item = view as EmptyItem
                    ViewBindings.findChildViewById(view, R.id.tv_empty_desc) as TextView? ?: return@run R.id.tv_empty_desc
                    ViewBindings.findChildViewById(view, R.id.tv_empty_header) as TextView? ?: return@run R.id.tv_empty_header
                    return EmptyFeedHolder(ModalItemBinding(item, cardView, 1))
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * Runs for each RecyclerView this adapter is set on, so each such list gets the pool limit for
     * web rows.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A web view row's `WebView` is destroyed on recycle, so its holder is never pooled.
        recyclerView.recycledViewPool.setMaxRecycledViews(28, 0)
    }

    /**
     * When the adapter leaves a RecyclerView, this releases the shared player and cancels the
     * coroutine scope.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        videoPlayer?.release()
        // Resetting the field to null means the next video row created builds a new player.
        videoPlayer = null
        // Cancelling the scope cancels its job and every coroutine that barcode holders started in
        // it.
        coroutineScope.cancel()
    }

    /**
     * Resumes a web row's WebView when its row enters the window, pairing with the onPause in
     * onViewDetachedFromWindow.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The cast assumes every holder is a BindableViewHolder, as in onBindViewHolder.
        val bindableHolder = holder as BindableViewHolder
        super.onViewAttachedToWindow(bindableHolder)
        if(bindableHolder is WebViewHolder)
            (bindableHolder.binding.content as WebView).onResume()
    }

    /**
     * Pauses the WebView when its row leaves the window. A detached row may later be attached
     * again and resumed without being rebound.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val bindableHolder = holder as BindableViewHolder
        super.onViewDetachedFromWindow(bindableHolder)
        if(bindableHolder is WebViewHolder)
            (bindableHolder.binding.content as WebView).onPause()
    }

    /**
     * Called before a holder goes to the pool; it frees per-kind resources, chosen by holder
     * class.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val bindableHolder = holder as BindableViewHolder
        super.onViewRecycled(bindableHolder)
        if(bindableHolder is DiscountHolder)
            // Cancels the discount row's countdown timer, if one is set, so its callbacks stop
            // after the holder leaves its item.
            bindableHolder.countDownTimer?.cancel()
        if(bindableHolder is ScratchCardHolder)
            // Scratch card rows keep a countdown timer in the same way and get the same
            // cancellation.
            bindableHolder.countDownTimer?.cancel()
        // The `player` is the adapter-wide instance from `onCreateViewHolder`, so pausing it
        // here affects that shared object.
        if(bindableHolder is VideoHolder)
            (bindableHolder.player as ExoPlayer).pause()
        // With a pool size of zero for type 28, a recycled web holder is dropped, so its WebView
        // is destroyed here and never bound again.
        if(bindableHolder is WebViewHolder)
            (bindableHolder.binding.content as WebView).destroy()
    }
}
