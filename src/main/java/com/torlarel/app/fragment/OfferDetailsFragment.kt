/*
 * Builds the offer details screen from the layout that onCreateView inflates. It looks up the
 * required child views, wraps them in a MultiLayoutBinding and fills them from feedItem and the
 * app config. It colours the store location bar by the top bar theme and sets up the compact item
 * card, the optional participating section and the add button. Offer status changes from the
 * activity-scoped OfferViewModel arrive through OfferStatusObserver while the view exists. binding
 * is only non-null between onCreateView and onDestroyView, and updateAddButton relies on that.
 */
package com.torlarel.app.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.feed.FeedActionListener
import app.activity.callbacks.ToolbarUpdater
import app.binding.ModalItemBinding
import app.binding.ModalTextBinding
import app.binding.MultiLayoutBinding
import app.config4.AppConfig
import app.config4.PrefsStore
import app.config4.SessionState
import com.airbnb.lottie.LottieAnimationView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.listItem.DiscountCompactItem
import com.torlarel.app.model.DiscountsFeedResponse
import offers.OfferViewModel
import androidx.viewbinding.ViewBindings

class OfferDetailsFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so any use through binding!! outside that
     * window throws NullPointerException.
     */
    @JvmField
    var binding: MultiLayoutBinding? = null
    /**
     * Must be set before onCreateView, which reads it through feedItem!! and throws
     * NullPointerException if it is null.
     */
    @JvmField
    var feedItem: DiscountsFeedResponse.FeedItem? = null
    /**
     * Handed unchanged to the compact item's bind call, which accepts null.
     */
    @JvmField
    var compactItemListener: FeedActionListener? = null
    var toolbarUpdater: ToolbarUpdater? = null

    /**
     * Sets the add button's state from two flags. For example, added = true and disabled = false
     * gives an enabled, clickable button reading "Offer Added". onCreateView calls it once with
     * the offer's settings, and it needs binding to be set.
     */
    fun updateAddButton(added: Boolean, disabled: Boolean) {
        (binding!!.secondaryView as Button).isEnabled = !disabled
        (binding!!.secondaryView as Button).isClickable = !disabled
        (binding!!.secondaryView as Button).text = if (added) "Offer Added" else "Add Offer"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment manager attaches the view later while the
        // container still supplies the layout params.
        val view = inflater.inflate(R.layout.fragment_offer_details, group, false)
        // Fails with the resource name of the first required child view that is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // missingView returns Nothing, so each elvis branch either yields a non-null view or
        // throws before the binding is built.
        val button = ViewBindings.findChildViewById<View>(view, R.id.btn_add_offer) as Button? ?: missingView(R.id.btn_add_offer)
        val compactItem = ModalItemBinding.bindDiscountCompact(
            ViewBindings.findChildViewById<View>(view, R.id.compact_item) ?: missingView(R.id.compact_item)
        )
        val fullScreenAnimation = ViewBindings.findChildViewById<View>(view, R.id.fullScreenAnimation) as LottieAnimationView?
            ?: missingView(R.id.fullScreenAnimation)
        ViewBindings.findChildViewById<View>(view, R.id.include_container) as LinearLayout? ?: missingView(R.id.include_container)
        ViewBindings.findChildViewById<View>(view, com.instabug.all.R.id.linearLayout) as LinearLayout?
            ?: missingView(com.instabug.all.R.id.linearLayout)
        val loading = ViewBindings.findChildViewById<View>(view, R.id.loading) as ProgressBar? ?: missingView(R.id.loading)
        ViewBindings.findChildViewById<View>(view, R.id.offerIdText) as TextView? ?: missingView(R.id.offerIdText)
        val participating = ModalTextBinding.bindParticipating(
            ViewBindings.findChildViewById<View>(view, R.id.participatingHolder) ?: missingView(R.id.participatingHolder)
        )
        val storeDetail = MultiLayoutBinding.bindStoreLocation(
            ViewBindings.findChildViewById<View>(view, R.id.store_detail_view) ?: missingView(R.id.store_detail_view)
        )
        ViewBindings.findChildViewById<View>(view, com.instabug.all.R.id.textView2) as TextView?
            ?: missingView(com.instabug.all.R.id.textView2)
        ViewBindings.findChildViewById<View>(view, R.id.tncContainer) as ConstraintLayout? ?: missingView(R.id.tncContainer)
        val tncText = ViewBindings.findChildViewById<View>(view, R.id.tncText) as TextView? ?: missingView(R.id.tncText)
        val fragmentOfferDetailsBinding = MultiLayoutBinding(
            view as ConstraintLayout,
            button,
            compactItem,
            fullScreenAnimation,
            loading,
            participating,
            storeDetail,
            tncText
        )
        binding = fragmentOfferDetailsBinding
        // The theme flag is true only when topBarTheme equals "white". A null appConfig gives
        // false, which means a theme-coloured bar with white text. Color.parseColor throws
        // IllegalArgumentException if themeColor cannot be parsed.
        val version = PrefsStore.getAppVersion()
        // The store location bar binding is read back as trailingElement, and a value of any other
        // type throws ClassCastException.
        val store = fragmentOfferDetailsBinding.trailingElement as MultiLayoutBinding
        val purchasedTheme = version.appConfig?.topBarTheme == "white"
        val statusBarColor =
            if (purchasedTheme) resources.getColor(android.R.color.white) else Color.parseColor(AppConfig.themeColor)
        val textColor =
            if (purchasedTheme) resources.getColor(R.color.RT_GENERAL_TEXT) else resources.getColor(
                android.R.color.white
            )
        // Scoped to the activity, so this fragment shares one OfferViewModel instance with
        // anything else in the same activity that asks for it.
        val viewModel =
            ViewModelProvider(requireActivity())[OfferViewModel::class.java]
        (store.actionElement as LinearLayout).setBackgroundColor(statusBarColor)
        (store.primaryView as ImageView).setColorFilter(textColor)
        (store.secondaryView as TextView).setTextColor(textColor)
        // Every text and icon in the store bar gets the same textColor, so they stay readable on
        // statusBarColor in both themes.
        store.primaryText.setTextColor(textColor)
        (store.labelElement as TextView).setTextColor(textColor)
        (store.iconElement as ImageView).setColorFilter(textColor)
        (store.secondaryView as TextView).compoundDrawableTintList =
            ColorStateList.valueOf(textColor)
        (store.trailingElement as TextView).setTextColor(textColor)
        (store.secondaryView as TextView).text =
            AppConfig.storeData.locationData.address
        (store.secondaryView as TextView)
            .setOnClickListener(DiscountItemClickListener(this, 0))
        ((fragmentOfferDetailsBinding.labelElement as ModalItemBinding).content as DiscountCompactItem).bind(
            feedItem!!,
            compactItemListener,
            false
        )
        ((fragmentOfferDetailsBinding.labelElement as ModalItemBinding).content as DiscountCompactItem).setOnClickListener(
            // ItemClickListener 0: the card here takes the tap and does nothing with it.
            View.OnClickListener {}
        )
        ((fragmentOfferDetailsBinding.labelElement as ModalItemBinding).content as DiscountCompactItem).findViewById<View>(R.id.card_container).foreground =
            null
        // primaryText holds the terms text, filled from the offer's fine print.
        fragmentOfferDetailsBinding.primaryText.text = feedItem!!.discountData.finePrintText
        // The participating section is filled and shown only when the offer enables it. Otherwise
        // its visibility stays as the layout defines it.
        if (feedItem!!.discountData.settings.showParticipating) {
            ((fragmentOfferDetailsBinding.iconElement as ModalTextBinding).container as LinearLayout).visibility = View.VISIBLE
            ((fragmentOfferDetailsBinding.iconElement as ModalTextBinding).body as TextView).text =
                feedItem!!.discountData.settings.participatingCopy
            ((fragmentOfferDetailsBinding.iconElement as ModalTextBinding).header as TextView).text =
                version.appConfig?.participatingStoresCopy
            ((fragmentOfferDetailsBinding.iconElement as ModalTextBinding).header as TextView)
                .setTextColor(Color.parseColor(AppConfig.themeColor))
            ((fragmentOfferDetailsBinding.iconElement as ModalTextBinding).header as TextView)
                .setOnClickListener(DiscountItemClickListener(this, 1))
        }
        ((fragmentOfferDetailsBinding.secondaryView as Button).background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
        // The button's first state comes from the offer's settings. interactive_set chooses "Offer
        // Added", and interactive_disabled turns the button off.
        updateAddButton(
            feedItem!!.discountData.settings.interactive_set,
            feedItem!!.discountData.settings.interactive_disabled
        )
        (fragmentOfferDetailsBinding.secondaryView as Button).setOnClickListener(DiscountItemClickListener(this, 2))
        // The observer is tied to viewLifecycleOwner, so it follows the view's lifecycle rather
        // than the fragment's, which matches binding being cleared in onDestroyView.
        viewModel.offerStatus.observe(
            viewLifecycleOwner,
            OfferStatusObserver(this, 0),
        )
        // The root ConstraintLayout that was passed first to the binding is returned as
        // primaryView.
        return fragmentOfferDetailsBinding.primaryView as ConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, updateAddButton and any other binding!! access throw until the view is
        // created again.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The toolbar updater is optional. Without one, the toolbar is left as it is.
        if (toolbarUpdater != null) {
            // Marks the screen as pushed and titles it "Offer Details" each time the fragment
            // resumes.
            toolbarUpdater!!.updateToolbar(SessionState.Pushed, "Offer Details")
        }
    }
}
