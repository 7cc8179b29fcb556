/*
 * Shows one car wash package for review and sends the chosen action. onCreateView looks up the
 * layout's views, binds them into an ItemLayoutBinding2 and fills them from subscription. An
 * active package gets a Cancel Subscription button and the action cancel; any other gets a priced
 * Purchase or Change button and the action purchase. submitSubscription posts the package id,
 * action and position with a loader dialog and hands the reply to SubmitCallback. onResume sets
 * the toolbar title each time the screen returns.
 */
package app.carwash

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.activity.callbacks.MainActivityListener
import app.activity.callbacks.ToolbarUpdater
import app.api.RtServices
import app.binding.ItemLayoutBinding2
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.SessionState
import app.coroutines.BaseFragment
import app.coroutines.ClickHandler
import app.location.LocationManager2
import app.views.ViewLookup
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.SubscriptionData

class ReviewSubscriptionFragment : BaseFragment {

    /**
     * With this constructor, subscription, listener and toolbarUpdater stay unset. They must be
     * assigned before onCreateView and onResume, or those throw
     * UninitializedPropertyAccessException.
     */
    constructor() : super(17)

    /**
     * Sets everything the view and toolbar need. changing only alters the purchase button's
     * wording, and only for a package that is not active.
     */
    constructor(changing: Boolean, selected: SubscriptionData.Packages, toolbarUpdater: ToolbarUpdater, closureDispatcher: MainActivityListener) : super(17) {
        this.changing = changing
        subscription = selected
        listener = closureDispatcher
        this.toolbarUpdater = toolbarUpdater
    }

    var changing = false
    lateinit var listener: MainActivityListener

    /**
     * Empty until onCreateView sets it to cancel or purchase; submitSubscription sends it
     * unchanged.
     */
    var action = ""

    lateinit var rtService: RtServices

    /**
     * Must be assigned before submitSubscription, which reads its coordinates; neither constructor
     * sets it.
     */
    lateinit var locationManager: LocationManager2

    lateinit var toolbarUpdater: ToolbarUpdater

    /**
     * The source of every text, the icon, the price and the id this screen shows or sends.
     */
    lateinit var subscription: SubscriptionData.Packages

    /**
     * Assigned only when every required view is found in onCreateView.
     */
    lateinit var binding: ItemLayoutBinding2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        val rootView = inflater.inflate(R.layout.fragment_review_subscription, container, false)

        // The id of the first view missing from the layout
        var missingId = com.google.android.libraries.places.R.id.constraint
        // Lookups run in order, each setting missingId first, so the final throw names the first
        // absent view. Example: with no purchase button, missingId ends as purchase.
        val constraint = ViewLookup.findChildViewById(rootView, com.google.android.libraries.places.R.id.constraint) as ConstraintLayout?
        if (constraint != null) {
            missingId = com.instabug.all.R.id.container
            // container, frameLayout2 and imageContainer are only checked for presence.
            if ((ViewLookup.findChildViewById(rootView, com.instabug.all.R.id.container) as FrameLayout?) != null) {
                missingId = R.id.description
                val description = ViewLookup.findChildViewById(rootView, R.id.description) as TextView?
                if (description != null) {
                    missingId = R.id.frameLayout2
                    if ((ViewLookup.findChildViewById(rootView, R.id.frameLayout2) as LinearLayout?) != null) {
                        missingId = R.id.imageContainer
                        if ((ViewLookup.findChildViewById(rootView, R.id.imageContainer) as CardView?) != null) {
                            missingId = R.id.level_image
                            val levelImage = ViewLookup.findChildViewById(rootView, R.id.level_image) as ImageView?
                            if (levelImage != null) {
                                missingId = R.id.purchase
                                val purchase = ViewLookup.findChildViewById(rootView, R.id.purchase) as Button?
                                if (purchase != null) {
                                    missingId = R.id.subtitle
                                    val subtitle = ViewLookup.findChildViewById(rootView, R.id.subtitle) as TextView?
                                    if (subtitle != null) {
                                        // The root must be a ConstraintLayout for this cast to
                                        // succeed.
                                        binding = ItemLayoutBinding2(rootView as ConstraintLayout, constraint, description,
                                            levelImage, purchase, subtitle as Any, 5)
                                        val purchaseCTA = binding.purchase
                                        // The purchase button's background must be a
                                        // GradientDrawable; its color is set below for either
                                        // action.
                                        val purchaseCTABackground = purchaseCTA.background as GradientDrawable

                                        binding.subtitle.text = subscription.subtitle
                                        binding.description.text = subscription.description
                                        // A null or empty description hides the field instead of
                                        // leaving a blank gap.
                                        binding.description.visibility = if (subscription.description.isNullOrEmpty()) View.GONE else View.VISIBLE

                                        // Glide loads the icon into the image with a request tied
                                        // to this fragment's lifecycle.
                                        Glide.with(this).load(subscription.icon).into(binding.levelImage)

                                        // A missing price leaves the label ending in for. Example:
                                        // price 9.99 gives Purchase Subscription for 9.99.
                                        val subscriptionPrice = subscription.price ?: ""
                                        if (subscription.active) {
                                            // An active package drops the card background and
                                            // shows a black cancel button without a price.
                                            binding.constraint.setBackgroundColor(resources.getColor(android.R.color.transparent))
                                            purchaseCTA.text = "Cancel Subscription"
                                            purchaseCTABackground.setColor(resources.getColor(R.color.RT_BLACK))
                                            action = "cancel"
                                        } else {
                                            purchaseCTABackground.setColor(Color.parseColor(AppConfig.themeColor))
                                            action = "purchase"
                                            // Example: changing true and price 9.99 give Change
                                            // Subscription for 9.99.
                                            val message = if (changing) "Change Subscription for " else "Purchase Subscription for "
                                            purchaseCTA.text = message + subscriptionPrice
                                        }
                                        // One handler serves both actions; the action field tells
                                        // them apart when the request is sent.
                                        purchaseCTA.setOnClickListener(ClickHandler(this,20))
                                        return rootView
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun submitSubscription() {
        // The loader dialog goes to SubmitCallback along with this fragment.
        val loader = DialogHelper.createLoaderDialog(context, true)
        // Sends the package id and the action chosen in onCreateView; if that never ran, action is
        // still empty.
        val call = RtServices.rtService.updateCarWashPackage(
            subscription.id,
            action,
            locationManager.latitude(),
            locationManager.longitude()
        )
        call.enqueue(SubmitCallback(this, loader))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen restores its toolbar state and
        // title.
        toolbarUpdater.updateToolbar(SessionState.Pushed, "Review and Pay")
    }
}
