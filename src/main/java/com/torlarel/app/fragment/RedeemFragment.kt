/*
 * Shows one coupon's redemption screen. It blocks screenshots of the window and forces full screen
 * brightness while the view exists, then undoes both in onDestroyView. onViewCreated fills the
 * views from discountData and the app config, starts a countdown, slides the coupon and code cards
 * in and attaches drag listeners to both. feedItem and dataStoreManager are lateinit and must be
 * set before the view is created. The companion decides whether to ask for a store review and
 * formats the countdown text.
 */
package com.torlarel.app.fragment

import app.camera.TaskRunnable
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import com.torlarel.app.util.GaUtil
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.play.core.review.ReviewManagerFactory
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.DiscountData
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.LocationData
import animation.AnimationState
import app.api.RtServices
import app.binding.AppInfoBinding
import app.binding.ItemLayoutBinding
import app.binding.ModalItemBinding
import app.bugreport3.ServiceAdapter
import app.activity.callbacks.ToolbarUpdater
import app.coroutines.BaseFragment
import app.coroutines.ClickHandler
import app.dispatch.DispatchTask
import app.feed.MultiTypeCallback
import app.location.LocationManager2
import app.config4.AppConfig
import app.config4.SessionState
import app.store.LoyaltyPrefsRepository
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class RedeemFragment : BaseFragment(8) {

    /**
     * -1 is the window default for screenBrightness, meaning "follow the user's setting", so
     * restoring this value undoes the override even if onViewCreated never ran.
     */
    var savedBrightness: Float = -1f
    var countDownTimer: CountDownTimer? = null

    lateinit var binding : AppInfoBinding

    var discountData: DiscountData? = null
    lateinit var dataStoreManager: LoyaltyPrefsRepository
    lateinit var feedItem: DiscountsFeedResponse.FeedItem
    /**
     * Epoch milliseconds of the last redemption; 0 means none, and the redeem-time label is then
     * hidden.
     */
    var redeemedAt: Long = 0

    var toolbarUpdater: ToolbarUpdater? = null

    var locationManager: LocationManager2? = null
    var rtService: RtServices? = null
    @JvmField var activityHolder: ServiceAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the coupon out of screenshots and the recent-apps preview.
        this.requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_redeem, container, false)

        // fails like the generated view binding when a required view is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        binding = AppInfoBinding(
            view as ConstraintLayout,
            findRequired<RelativeLayout>(R.id.barContainer),
            findRequired<Button>(R.id.btnAccepted),
            findRequired<Button>(R.id.btnNotAccepted),
            findRequired<ConstraintLayout>(R.id.codeContainer),
            findRequired<ConstraintLayout>(R.id.couponContainer),
            findRequired<CircularProgressBar>(R.id.donut_progress),
            findRequired<TextView>(R.id.headline),
            findRequired<ImageView>(R.id.ivBanner),
            findRequired<ImageView>(R.id.ivBarcode),
            // redeemInfoContainer is only required to be present, it is not kept in the binding
            findRequired<LinearLayout>(R.id.ll_buttons).also { findRequired<ConstraintLayout>(R.id.redeemInfoContainer) },
            findRequired<TextView>(R.id.scroll_text),
            ModalItemBinding.bindStoreAddress(findRequired<View>(R.id.store_address_container)),
            findRequired<TextView>(R.id.textView10),
            findRequired<TextView>(R.id.timeLeftText),
            findRequired<TextView>(R.id.tvBarcode),
            findRequired<TextView>(R.id.tvDiscount),
            findRequired<TextView>(R.id.tvFinePrint),
            findRequired<TextView>(R.id.tvLastRedeem),
            findRequired<TextView>(R.id.tvRedeemTime),
            findRequired<TextView>(R.id.tvTextCode),
            ItemLayoutBinding.bindTimer(findRequired<View>(R.id.vTags))
        )

        // set again on every new view, since onDestroyView clears it and onCreate may not run again
        this.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val window = activity

        window?.let {
            // reset the window brightness to original settings
            val attrs = activity?.window?.attributes
            // Puts back the brightness captured in onViewCreated. If the fragment is already
            // detached, activity is null and the override stays on the window.
            attrs?.screenBrightness =  savedBrightness
            activity?.window?.attributes = attrs
            // remove the FLAG_SECURE flag
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Stops the countdown so its callbacks don't reach a binding whose view is gone.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        toolbarUpdater?.updateToolbar(SessionState.None, "Redeem")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // runBlocking holds the main thread until appVersionFlow gives its first value. config may
        // be null, and every later use of it has a fallback.
        val config: AppVersion.AppConfig? = runBlocking { dataStoreManager.appVersionFlow.first()?.appConfig }

        // Track coupon redeem
        val eventParams = HashMap<String, Any?>()
        // Reading lateinit feedItem throws if it was not assigned before this point.
        eventParams["coupon_id"] = feedItem.id
        eventParams["coupon_title"] = feedItem.discountData.description
        GaUtil.trackGAEvent("Coupon Redeem", eventParams)

        // Get all the screen attributes and store it in a variable.
        val attrs = activity?.window?.attributes
        // Captured before the override so onDestroyView can restore it. The `!!` throws if there
        // is no window.
        savedBrightness = attrs?.screenBrightness!!

        attrs.screenBrightness = 1.0f

        activity?.window?.attributes = attrs

        // clip the bitmap to the rounded bounds
        binding.couponContainer.clipToOutline = true

        if (!discountData?.bannerURL.isNullOrEmpty()) {
            Glide.with(requireContext())
                .load(discountData?.bannerURL)
                .into(binding.ivBanner)
        }

        binding.tvDiscount.setText(discountData?.description)
        // A null fine print renders as empty text, and the check below then hides the view.
        binding.tvFinePrint.setText(Html.fromHtml(discountData?.finePrintText ?: ""));
        binding.tvFinePrint.append("\n")
        binding.vTags.firstView.visibility = View.INVISIBLE
        binding.tvFinePrint.post(TaskRunnable(this, 26))

        if (discountData?.finePrintText.isNullOrEmpty())
        {
            binding.tvFinePrint.visibility = View.GONE
        }

        if (!discountData?.headline.isNullOrEmpty())
            binding.headline.text = discountData?.headline
        else
            binding.headline.visibility = View.GONE

        binding.ivBarcode.post(DispatchTask(28, this, config))

        // 0 is the "never redeemed" marker. Any other value is shown as date and time in the
        // device's default locale, e.g. "03/07/24  4:05 PM" with two spaces.
        if (redeemedAt == 0L) {
            binding.tvRedeemTime.visibility = View.GONE
        } else {
            val redematpDate = Date(redeemedAt)
            val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yy")
            val timeFormat: DateFormat = SimpleDateFormat("h:mm a")

            val formattedDate = dateFormat.format(redematpDate)
            val formattedTime = timeFormat.format(redematpDate)

            binding.tvRedeemTime.setText("" + formattedDate + "  " + formattedTime)
            binding.tvRedeemTime.visibility = View.VISIBLE
        }

        binding.btnAccepted.backgroundTintList = ColorStateList.valueOf(Color.parseColor(
            AppConfig.themeColor))
        binding.donutProgress.progressBarColor = (Color.parseColor(AppConfig.themeColor))
        // Alpha 13 of 255 gives a faint track, about 5% opacity, in the same theme color as the
        // progress arc.
        binding.donutProgress.backgroundProgressBarColor = (ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 13))

        // Cancels any timer from an earlier view of this fragment so two countdowns never run at
        // once.
        countDownTimer?.cancel()

        // falls back to 15 minutes when no timer is configured
        val countdownTimerMills =  config?.redemptionTimerSeconds?.times(1000L) ?: 900000L
        countDownTimer =  FragmentCountdownTimer(countdownTimerMills, this, 0).start()

        binding.btnAccepted.setOnClickListener(ClickHandler(this, 14))
        binding.btnNotAccepted.setOnClickListener(ActionClickListener2(4, this, config))

        val locationData: LocationData = AppConfig.storeData.locationData
        (binding.storeAddressContainer.content as TextView).text = String.format("%s, %s, %s %s", locationData.address,
        locationData.city, locationData.state, locationData.zip)

        // The keyframes make the card rise from 2000px below, overshoot 50px above its place, drop
        // back 25px and settle at 0 over one second.
        val animCard = ObjectAnimator.ofFloat(binding.couponContainer, "translationY", 2000f, -50f, 25f, 0f).apply {
            duration = 1000
            interpolator = DecelerateInterpolator();
        }

        // shared between the slide-in listener and both touch listeners
        val scrollViewInitialPos = Ref.FloatRef()

        // Same keyframes as the card, but the 200ms start delay makes the code card land after the
        // coupon.
        val animFab = ObjectAnimator.ofFloat(binding.codeContainer, "translationY", 2000f, -50f, 25f, 0f).apply {
            duration = 1000

            addListener(FabAnimationListener(this@RedeemFragment, scrollViewInitialPos))

            startDelay = 200
            interpolator = DecelerateInterpolator();
        }

        // Fades the code card's parent in over 300ms while the card itself slides.
        val animFabAlpha = ObjectAnimator.ofFloat(binding.codeContainer.parent, "alpha", 0f, 1f).apply {
            duration = 300
        }

        AnimatorSet().apply {
            // All three start together; only animFab's startDelay staggers them.
            play(animCard).with(animFabAlpha).with(animFab)
            start()
        }

        AnimationUtils.loadAnimation(context, R.anim.activity_slidein_up).apply {
            duration = 300
            binding.llButtons.startAnimation(
                this
            )
        }

        // Remember each card's resting position so the drag listeners can return them to it.
        val cardDownPos = AnimationState(binding.couponContainer)
        val fabInitialPos = AnimationState(binding.codeContainer)
        // One vertical drag offset shared by both cards' touch listeners.
        val dY = Ref.FloatRef()

        binding.couponContainer.setOnTouchListener(
            DragTouchListener(dY, this@RedeemFragment, cardDownPos, fabInitialPos, scrollViewInitialPos, 0)
        )

        val dX = Ref.FloatRef()
        // -1 marks that no horizontal drag offset has been recorded yet.
        dX.element =  -1f

        binding.codeContainer.setOnTouchListener(
            DragTouchListener(dY, dX, this@RedeemFragment, fabInitialPos, scrollViewInitialPos, 1)
        )

        binding.textView10.text =  config?.couponRedeemCopy ?: resources.getString(R.string.show_coupon_info)
        // When hideCouponNotAcceptedButton is true, the single button reads "Done" and the
        // not-accepted button is removed. Null or false keeps both buttons.
        binding.btnAccepted.text =  if (config?.hideCouponNotAcceptedButton == true) "Done" else resources.getString(R.string.discount_accepted)
        binding.btnNotAccepted.visibility =  if (config?.hideCouponNotAcceptedButton != true) View.VISIBLE else View.GONE
    }

    /** Told when a support ticket sent from the not-accepted dialog went through. */
    var ticketListener: TicketListener? = null

    companion object {
        @JvmStatic
        suspend fun maybeRequestReview(fragment: RedeemFragment) {
            // The outcome update runs on the repository's dispatcher and finishes before any of
            // the prompt checks read the flows.
            withContext(fragment.dataStoreManager.dispatcher) {
                fragment.dataStoreManager.updateOutcome()
            }

            // Each flow is read once with first(), so later changes don't re-run this logic.
            val appConfigResponse = fragment.dataStoreManager.appVersionFlow.first()

            // A missing config or feature flag counts as disabled.
            if (appConfigResponse?.featuresData?.attributes?.enableRatingPrompts != true) {
                return
            }

            val interval: Long = fragment.dataStoreManager.tierFlow.first()

            // only every third time
            if ((interval % 3) != 0L) {
                return
            }

            val shouldPrompt: Boolean = fragment.dataStoreManager.reminderFlow.first()

            if (shouldPrompt) {
                // With no holder, no review is requested, but the timestamp below is still saved.
                val holder = fragment.activityHolder

                if (holder != null) {
                    val activity = holder.target as MainActivity
                    // The review request result is handed to MultiTypeCallback together with the
                    // manager and activity.
                    val reviewManager = ReviewManagerFactory.create(activity)
                    val request = reviewManager.requestReviewFlow()
                    request.addOnCompleteListener(MultiTypeCallback(8, reviewManager, activity));
                }

                // Saved whenever shouldPrompt is true, whether or not a review flow was started.
                fragment.dataStoreManager.saveTimestamp(System.currentTimeMillis())
            }
        }

        // formats the remaining time as mm:ss
        @JvmStatic
        fun formatTime(fragment: RedeemFragment, millis: Long) : String {
            // Hours are dropped. E.g. 3725000ms is 3725s, giving 5 seconds and 62 % 60 = 2
            // minutes, so the result is "02:05".
            val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
            val minutesLeft = TimeUnit.MILLISECONDS.toSeconds(millis) / 60 % 60;
            // Locale.US keeps the digits ASCII whatever the device locale. The fragment argument
            // is not used.
            return String.format(Locale.US, "%02d:%02d", minutesLeft, secondsLeft);
        }
    }
}

/** Told when a support ticket sent from a redeem screen's not-accepted dialog went through. */
fun interface TicketListener {
    /**
     * Called once a ticket from the not-accepted dialog has been submitted.
     */
    fun onTicketSubmitted()
}

/** ClickHandler's and TaskRunnable's name for the coupon's redeem screen. */
typealias TimedOfferFragment = RedeemFragment
