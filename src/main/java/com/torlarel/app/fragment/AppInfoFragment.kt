/*
 * Shows a redemption screen: it binds the layout's views by hand, fills them from redeemData and
 * the app config read from the DataStore, and runs a countdown, entry animations and drag
 * handlers. onCreateView must succeed and assign binding before onViewCreated runs, and callers
 * must set redeemData and lastRedeemTimeMillis before the view is created. The window brightness
 * saved in onViewCreated is put back in onDestroyView. countDownTimer is replaced each time the
 * view is created and cancelled when it is destroyed. maybePromptReview is a separate suspend path
 * that updates stored counters and may ask for an in-app review.
 */
package com.torlarel.app.fragment

import app.dispatch.DispatchTask
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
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
import androidx.datastore.preferences.core.edit
import androidx.viewbinding.ViewBindings
import animation.AnimationState
import app.api.RtServices
import app.coroutines.ClickHandler
import app.coroutines.BaseFragment
import app.binding.AppInfoBinding
import app.binding.ModalItemBinding
import app.activity.callbacks.ToolbarUpdater
import com.bumptech.glide.Glide
import com.google.android.play.core.review.ReviewManagerFactory
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.LocationData
import com.torlarel.app.model.Redeem
import app.config4.SessionState
import app.config4.AppConfig
import androidx.core.graphics.ColorUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.feed.MultiTypeCallback
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import app.bugreport3.ServiceAdapter

/**
 * Dependencies come from field injection, so the lateinit ones are unset until injection has run
 * and throw if read earlier.
 */
class AppInfoFragment : BaseFragment(9) {
    @Inject
    @JvmField
    var activityHolder: ServiceAdapter? = null

    @Inject
    lateinit var rtServices: RtServices

    @Inject
    lateinit var locationManager: LocationManager2

    @Inject
    @JvmField
    var toolbarUpdater: ToolbarUpdater? = null

    @Inject
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    lateinit var binding: AppInfoBinding

    lateinit var redeemData: Redeem
    /**
     * Starts as BRIGHTNESS_OVERRIDE_NONE (-1f, "use the system setting") so that restoring it
     * before any real value was saved hands brightness back to the system.
     */
    var originalScreenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    /**
     * Zero means no earlier redemption is known, and onViewCreated then hides the redeem-time row;
     * any other value is read as epoch milliseconds.
     */
    var lastRedeemTimeMillis: Long = 0

    /**
     * Kept so a running timer can be cancelled before it is replaced and when the view is torn
     * down.
     */
    var countDownTimer: CountDownTimer? = null

    /** Told when a support ticket sent from the not-accepted dialog went through. */
    var ticketListener: TicketListener? = null

    companion object {
        /**
         * Hours are dropped because both parts are taken modulo 60: 125000 ms gives 125 s, so 5 s
         * and 2 min, "02:05"; 3725000 ms gives 3725 s and 62 min, so it also shows "02:05". The
         * fragment argument is not read.
         */
        fun formatCountdown(fragment: AppInfoFragment, millis: Long): String {

            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            return String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    // Updates the stored counter and, when rating prompts are enabled and the counter is a
    // multiple of three, asks for an in-app review and records the time of the prompt.
    suspend fun maybePromptReview() {
        val dataStoreManager = this.dataStoreManager
        // edit performs the read-modify-write as one DataStore transaction; a missing key counts
        // as 0L, so the first call stores 1.
        dataStoreManager.dataStore.edit { preferences ->
            preferences[dataStoreManager.redeemCountKey] =
                (preferences[dataStoreManager.redeemCountKey] ?: 0L) + 1
        }
        val appVersion = dataStoreManager.appVersionFlow.first()
        // A null at any step of the chain counts as disabled, as does an explicit false.
        val isEnabled = appVersion?.featuresData?.attributes?.enableRatingPrompts == true
        if (isEnabled) {
            if (dataStoreManager.tierFlow.first() % 3 == 0L) {
                if (dataStoreManager.reminderFlow.first()) {
                    activityHolder?.let {
                        // Throws ClassCastException if the held target is not a MainActivity.
                        val mainActivity = it.target as MainActivity
                        val reviewManager = ReviewManagerFactory.create(mainActivity)
                        val request = reviewManager.requestReviewFlow()
                        request.addOnCompleteListener(MultiTypeCallback(8, reviewManager, mainActivity))
                    }
                    // The prompt time is stored even when activityHolder is null and no review was
                    // requested.
                    dataStoreManager.saveTimestamp(System.currentTimeMillis())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v = inflater.inflate(R.layout.fragment_redeem_patron, container, false)
        // ID of the view currently looked up, reported if it is missing from the layout
        var missingId = R.id.barContainer
        // A single-pass loop: each lookup records its ID in missingId first, so a break leaves the
        // ID of the first view that was not found, and the code after the loop reports it.
        bind@ do {
            // barContainer, expiryContainer and redeemInfoContainer are only checked for presence
            // and are not passed into the binding.
            if (ViewBindings.findChildViewById<RelativeLayout>(v, R.id.barContainer) == null) break@bind
            missingId = R.id.btnAccepted
            val btnAccepted = ViewBindings.findChildViewById<Button>(v, R.id.btnAccepted) ?: break@bind
            missingId = R.id.btnNotAccepted
            val btnNotAccepted = ViewBindings.findChildViewById<Button>(v, R.id.btnNotAccepted) ?: break@bind
            missingId = R.id.codeContainer
            val codeContainer = ViewBindings.findChildViewById<ConstraintLayout>(v, R.id.codeContainer) ?: break@bind
            missingId = R.id.couponContainer
            val couponContainer = ViewBindings.findChildViewById<ConstraintLayout>(v, R.id.couponContainer) ?: break@bind
            missingId = R.id.donut_progress
            val donutProgress = ViewBindings.findChildViewById<CircularProgressBar>(v, R.id.donut_progress) ?: break@bind
            missingId = R.id.expiry
            val expiry = ViewBindings.findChildViewById<TextView>(v, R.id.expiry) ?: break@bind
            missingId = R.id.expiryContainer
            if (ViewBindings.findChildViewById<LinearLayout>(v, R.id.expiryContainer) == null) break@bind
            missingId = R.id.iconExpiry
            val iconExpiry = ViewBindings.findChildViewById<ImageView>(v, R.id.iconExpiry) ?: break@bind
            missingId = R.id.iconLocation
            val iconLocation = ViewBindings.findChildViewById<ImageView>(v, R.id.iconLocation) ?: break@bind
            missingId = R.id.imgView
            val imgView = ViewBindings.findChildViewById<ImageView>(v, R.id.imgView) ?: break@bind
            missingId = R.id.ivBarcode
            val ivBarcode = ViewBindings.findChildViewById<ImageView>(v, R.id.ivBarcode) ?: break@bind
            missingId = R.id.ll_buttons
            val llButtons = ViewBindings.findChildViewById<LinearLayout>(v, R.id.ll_buttons) ?: break@bind
            missingId = R.id.location
            val location = ViewBindings.findChildViewById<TextView>(v, R.id.location) ?: break@bind
            missingId = R.id.locationContainer
            val locationContainer = ViewBindings.findChildViewById<LinearLayout>(v, R.id.locationContainer) ?: break@bind
            missingId = R.id.redeemInfoContainer
            if (ViewBindings.findChildViewById<ConstraintLayout>(v, R.id.redeemInfoContainer) == null) break@bind
            missingId = R.id.store_address_container
            val storeAddressView = ViewBindings.findChildViewById<View>(v, R.id.store_address_container) ?: break@bind
            // The store-address include is bound through its own helper, and its content view is
            // later cast to TextView in onViewCreated.
            val storeAddress = ModalItemBinding.bindStoreAddress(storeAddressView)
            missingId = R.id.subject
            val subject = ViewBindings.findChildViewById<TextView>(v, R.id.subject) ?: break@bind
            missingId = com.instabug.all.R.id.textView10
            val textView10 = ViewBindings.findChildViewById<TextView>(v, com.instabug.all.R.id.textView10) ?: break@bind
            missingId = R.id.timeLeftText
            val timeLeftText = ViewBindings.findChildViewById<TextView>(v, R.id.timeLeftText) ?: break@bind
            missingId = R.id.tvBarcode
            val tvBarcode = ViewBindings.findChildViewById<TextView>(v, R.id.tvBarcode) ?: break@bind
            missingId = R.id.tvLastRedeem
            val tvLastRedeem = ViewBindings.findChildViewById<TextView>(v, R.id.tvLastRedeem) ?: break@bind
            missingId = R.id.tvRedeemTime
            val tvRedeemTime = ViewBindings.findChildViewById<TextView>(v, R.id.tvRedeemTime) ?: break@bind
            missingId = R.id.tvTextCode
            val tvTextCode = ViewBindings.findChildViewById<TextView>(v, R.id.tvTextCode) ?: break@bind
            // Reached only when every lookup succeeded; the cast throws ClassCastException if the
            // inflated root is not a ConstraintLayout.
            val root = v as ConstraintLayout
            binding = AppInfoBinding(
                root,
                btnAccepted,
                btnNotAccepted,
                codeContainer,
                couponContainer,
                donutProgress,
                expiry,
                iconExpiry,
                iconLocation,
                imgView,
                ivBarcode,
                llButtons,
                location,
                locationContainer,
                storeAddress,
                subject,
                textView10,
                timeLeftText,
                tvBarcode,
                tvLastRedeem,
                tvRedeemTime,
                tvTextCode,
            )
            return root
        } while (false)
        // getResourceName gives the full "package:type/entry" name, so the message points to the
        // exact ID missing from the layout.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the full brightness set in onViewCreated: the saved value goes back into a copy
        // of the window attributes, and reassigning that copy applies it.
        if (activity != null) {
            val layoutParams: WindowManager.LayoutParams? = activity?.window?.attributes
            layoutParams?.screenBrightness = originalScreenBrightness
            activity?.window?.attributes = layoutParams
        }
        // Stops the countdown so it cannot tick against a view that is gone.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar gets the "Redeem" title again after coming back
        // from another screen.
        toolbarUpdater?.updateToolbar(SessionState.None, "Redeem")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // runBlocking holds the main thread until the DataStore emits its first value; a null
        // AppVersion or appConfig leaves appData null, and every later use falls back to a
        // default.
        val appData: AppVersion.AppConfig? = runBlocking(EmptyCoroutineContext) {
            dataStoreManager.appVersionFlow.first()?.appConfig
        }
        val lp = activity?.window?.attributes
        // The !! throws if the fragment has no activity or window at this point; the old value is
        // saved before brightness is forced to the maximum of 1f.
        originalScreenBrightness = lp?.screenBrightness!!
        lp.screenBrightness = 1f
        activity?.window?.attributes = lp
        binding.couponContainer.clipToOutline = true
        val img = redeemData.image
        // The image loads only when the URL is neither null nor empty; otherwise imgView keeps
        // whatever the layout gives it.
        if (img != null) {
            if (!(img.length == 0)) {
                Glide.with(requireContext())
                    .load(redeemData.image)
                    .into(binding.imgView)
            }
        }

        binding.subject.text = redeemData.subject
        var Lines = redeemData.lines
        if (Lines != null) {
            // With exactly one line, that line fills the expiry row and the location row is
            // hidden; with any other count, locationContainer keeps its layout visibility.
            if (Lines.size == 1) {
                binding.expiry.text = redeemData.lines?.get(0)?.copy
                val icon = redeemData.lines?.get(0)?.icon
                Glide.with(requireContext()).load(icon).into(binding.iconExpiry)
                binding.locationContainer.visibility = View.GONE
            }
        }
        Lines = redeemData.lines
        if (Lines != null) {
            // Exactly two lines fill the expiry row from the first line and the location row from
            // the second. Zero lines, or three or more, fill neither row.
            if (Lines.size == 2) {
                binding.expiry.text = redeemData.lines?.get(0)?.copy
                val expiryIcon = redeemData.lines?.get(0)?.icon
                Glide.with(requireContext()).load(expiryIcon).into(binding.iconExpiry)
                binding.location.text = redeemData.lines?.get(1)?.copy
                val icon = redeemData.lines?.get(1)?.icon
                Glide.with(requireContext()).load(icon).into(binding.iconLocation)
            }
        }
        val imgView = binding.ivBarcode

        // The task is queued on ivBarcode's message queue with appData, so it runs later on the UI
        // thread rather than during this method.
        imgView.post(DispatchTask(29, this, appData))
        val lastRedeemTime = lastRedeemTimeMillis
        if (lastRedeemTime == 0L) {
            binding.tvRedeemTime.visibility = View.GONE
        } else {
            val date = Date(lastRedeemTime)
            // Both patterns use the default locale and time zone; the date and time parts are
            // joined by two spaces.
            val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yy")
            val timeFormat: DateFormat = SimpleDateFormat("h:mm a")
            val formattedDate = dateFormat.format(date)
            val formattedTime = timeFormat.format(date)
            binding.tvRedeemTime.text = formattedDate + "  " + formattedTime
            binding.tvRedeemTime.visibility = View.VISIBLE
        }
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // can parse.
        binding.donutProgress.progressBarColor = Color.parseColor(AppConfig.themeColor)
        // An alpha of 13 out of 255 is about 5 percent, so the ring's track is a faint tint of the
        // theme colour.
        binding.donutProgress.backgroundProgressBarColor = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 13)
        binding.btnAccepted.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // Cancels any earlier timer first, so a recreated view never leaves two timers running.
        countDownTimer?.cancel()
        val timerSeconds = appData?.redemptionTimerSeconds
        // The config gives seconds and the timer takes milliseconds: 300 s becomes 300000 ms, and
        // with no config value the default is 900000 ms, which is 15 minutes.
        val millisInFuture = if (timerSeconds != null) timerSeconds * 1000L else 900000L
        countDownTimer = FragmentCountdownTimer(millisInFuture, this, 1).start()
        binding.btnAccepted.setOnClickListener(ClickHandler(this, 15))
        // Falls back to the bundled string when appData or its couponRedeemCopy is null.
        binding.textView10.text = appData?.couponRedeemCopy ?: resources.getString(R.string.show_coupon_info)
        // This visibility is overwritten at the end of the method, which decides from appData
        // instead.
        binding.btnNotAccepted.visibility = if (redeemData.showCouponNotAcceptedButton == true) View.VISIBLE else View.GONE
        binding.btnNotAccepted.setOnClickListener(ActionClickListener2(6, this, appData))
        val locationData: LocationData = AppConfig.storeData.locationData
        (binding.storeAddressContainer.content as TextView).text = String.format(
            "%s, %s, %s %s",
            locationData.address,
            locationData.city,
            locationData.state,
            locationData.zip
        )
        // The keyframes start 2000 px below the rest position, overshoot to 50 px above it, drop
        // back to 25 px below it and settle at 0, all within one second.
        val moveUpIphone = ObjectAnimator.ofFloat(binding.couponContainer, "translationY", 2000f, -50f, 25f, 0f)
        moveUpIphone.duration = 1000
        moveUpIphone.interpolator = DecelerateInterpolator()
        val moveUpAndroid = ObjectAnimator.ofFloat(binding.codeContainer, "translationY", 2000f, -50f, 25f, 0f)
        moveUpAndroid.duration = 1000
        // The same float holder is shared by the fade-in listener and both touch listeners, so a
        // value written by one is seen by the others.
        val androidStart = Ref.FloatRef()
        moveUpAndroid.addListener(FadeInAnimatorListener(this, androidStart))
        moveUpAndroid.startDelay = 200
        moveUpAndroid.interpolator = DecelerateInterpolator()
        // The fade targets the parent of codeContainer, not codeContainer itself, so the fade
        // covers everything that parent holds.
        val fadeIn = ObjectAnimator.ofFloat(binding.codeContainer.parent, "alpha", 0f, 1f)
        fadeIn.duration = 300
        // All three animators begin together; codeContainer still lags by its own 200 ms start
        // delay.
        val animatorSet = AnimatorSet()
        animatorSet.play(moveUpIphone)
            .with(fadeIn)
            .with(moveUpAndroid)
        animatorSet.start()
        // The button row slides in on its own over 300 ms, separately from the animator set.
        val slideup = AnimationUtils.loadAnimation(context, R.anim.activity_slidein_up)
        slideup.duration = 300
        binding.llButtons.startAnimation(slideup)
        val iPhoneState = AnimationState(binding.couponContainer)
        val androidState = AnimationState(binding.codeContainer)
        // previousDelta is passed to both touch listeners, so the two containers read and write
        // one shared value.
        val previousDelta = Ref.FloatRef()
        binding.couponContainer.setOnTouchListener(DragTouchListener(previousDelta, this, iPhoneState, androidState, androidStart, 2))
        val previousDelta3 = Ref.FloatRef()
        // Only the codeContainer listener gets this second holder, and it starts at -1f rather
        // than 0f.
        previousDelta3.element = -1f
        binding.codeContainer.setOnTouchListener(DragTouchListener(previousDelta, previousDelta3, this, androidState, androidStart, 3))
        val button: Button = binding.btnAccepted
        // The label is "Done" only when appData exists and asks for the not-accepted button to be
        // hidden; otherwise it is the localized accepted text.
        button.text = if (appData != null && appData.hideCouponNotAcceptedButton == true) "Done" else resources.getString(R.string.discount_accepted)
        // This final assignment decides visibility from appData alone: the button shows unless
        // appData is present and hideCouponNotAcceptedButton is true.
        binding.btnNotAccepted.visibility = if (appData == null || appData.hideCouponNotAcceptedButton != true) View.VISIBLE else View.GONE
    }

}

/** RedeemCallback's and ActionClickListener2's name for the patron redeem screen. */
typealias RedeemFragment2 = AppInfoFragment
