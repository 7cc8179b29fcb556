/*
 * Shows a stored loyalty card as an overlay, with its support link, logout and manage buttons,
 * optional offer, header image and entry animations. onCreate reads the user card and the loyalty
 * config from the prefs repository. onCreateView builds the binding from those two values and the
 * theme colour. onViewCreated then forces full screen brightness and applies compact-mode
 * visibility. onDestroyView puts the saved brightness back, so the view callbacks must run in that
 * order for originalBrightness to hold the value it restores.
 */
package com.torlarel.app.fragment

import app.camera.TaskRunnable
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.api.RtServices
import app.coroutines.BaseFragment
import app.activity.callbacks.LoyaltyNavigator
import app.activity.callbacks.ToolbarUpdater
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.LoyaltyConfig
import com.torlarel.app.model.LoyaltyUserCard
import com.torlarel.app.util.GaUtil
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.SessionState
import databinding.LoyaltyCardModalBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.math.roundToInt
import app.store.LoyaltyPrefsRepository
import app.player.PairTaskRunnable
import kotlinx.coroutines.flow.first

/**
 * A null host makes onCreate remove the fragment again. compact picks the darker, shorter layout
 * with most secondary views gone, and listener receives a toolbar reset on every resume.
 */
class LoyaltyCardModalFragment(
    @JvmField val host: LoyaltyNavigator? = null,
    val actions: ButtonPriority = ButtonPriority.SECONDARY,
    val listener: ToolbarUpdater? = null,
    val compact: Boolean = false
) : BaseFragment(5) {

    lateinit var binding: LoyaltyCardModalBinding
    /**
     * Set once in onCreate from the repository's data flow and only read afterwards, so null here
     * means the flow emitted null.
     */
    @JvmField var loyaltyUserCard: LoyaltyUserCard? = null
    @JvmField var loyaltyConfig: LoyaltyConfig? = null
    var helper: RtServices? = null
    /**
     * Must be assigned before onCreate runs, because onCreate dereferences it with !! and would
     * throw a NullPointerException otherwise.
     */
    var loyaltyPrefsRepository: LoyaltyPrefsRepository? = null
    /**
     * Holds the window brightness found in onViewCreated. The -1f default is the platform's
     * no-override value, so restoring it hands brightness back to the system.
     */
    var originalBrightness: Float = -1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // first() suspends until each flow emits once, and runBlocking holds onCreate on the
        // calling thread until then. Both fields are therefore filled before onCreateView reads
        // them.
        runBlocking { loyaltyUserCard = loyaltyPrefsRepository!!.dataFlow.first(); loyaltyConfig = loyaltyPrefsRepository!!.loyaltyConfigFlow.first()
        }
        // Rebuilt by the fragment manager (after a rotation), the card has lost its navigator and
        // layout, so it goes.
        if (host == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val view = inflater.inflate(R.layout.fragment_loyalty_card_modal, container, false)

        // Fails on the first required child view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // These four views are never passed to the binding, but the layout must still contain them
        // or inflation fails here.
        ViewBindings.findChildViewById<ImageView>(view, R.id.arrow) ?: missingView(R.id.arrow)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.bar_container) ?: missingView(R.id.bar_container)
        val btnManage = ViewBindings.findChildViewById<Button>(view, R.id.btn_manage)
            ?: missingView(R.id.btn_manage)
        val btnManage2 = ViewBindings.findChildViewById<Button>(view, R.id.btn_manage2)
            ?: missingView(R.id.btn_manage2)
        val cardImage = ViewBindings.findChildViewById<ImageView>(view, R.id.cardImage)
            ?: missingView(R.id.cardImage)
        val cardsContainer = ViewBindings.findChildViewById<CardView>(view, R.id.cardsContainer)
            ?: missingView(R.id.cardsContainer)
        val cardsEmptyContainer = ViewBindings.findChildViewById<CardView>(view, R.id.cardsEmptyContainer)
            ?: missingView(R.id.cardsEmptyContainer)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayout)
            ?: missingView(R.id.constraintLayout)
        val contentContainer = ViewBindings.findChildViewById<LinearLayout>(view, com.instabug.all.R.id.container)
            ?: missingView(com.instabug.all.R.id.container)
        val dismiss = ViewBindings.findChildViewById<Button>(view, R.id.dismiss)
            ?: missingView(R.id.dismiss)
        val errorText = ViewBindings.findChildViewById<TextView>(view, R.id.errorText)
            ?: missingView(R.id.errorText)
        val givShowPhone = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.giv_show_phone)
            ?: missingView(R.id.giv_show_phone)
        val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
            ?: missingView(R.id.guideline)
        val ivBarcode = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_barcode)
            ?: missingView(R.id.iv_barcode)
        val ivQrcode = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_qrcode)
            ?: missingView(R.id.iv_qrcode)
        val offerContainer = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.offer_container)
            ?: missingView(R.id.offer_container)
        val offerFinePrint = ViewBindings.findChildViewById<TextView>(view, R.id.offer_finePrint)
            ?: missingView(R.id.offer_finePrint)
        val offerHeadline = ViewBindings.findChildViewById<TextView>(view, R.id.offer_headline)
            ?: missingView(R.id.offer_headline)
        val qrContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.qr_container)
            ?: missingView(R.id.qr_container)
        val textView10 = ViewBindings.findChildViewById<TextView>(view, com.instabug.all.R.id.textView10)
            ?: missingView(com.instabug.all.R.id.textView10)
        val tvCallSupport = ViewBindings.findChildViewById<TextView>(view, R.id.tv_callSupport)
            ?: missingView(R.id.tv_callSupport)
        val tvLogout = ViewBindings.findChildViewById<TextView>(view, R.id.tv_logout)
            ?: missingView(R.id.tv_logout)
        val value = ViewBindings.findChildViewById<TextView>(view, R.id.value)
            ?: missingView(R.id.value)
        ViewBindings.findChildViewById<TextView>(view, R.id.value2) ?: missingView(R.id.value2)

        // The root must be a ConstraintLayout; any other root type throws ClassCastException at
        // this cast.
        val binding = LoyaltyCardModalBinding(
            view as ConstraintLayout, btnManage, btnManage2, cardImage, cardsContainer, cardsEmptyContainer,
            contentContainer, dismiss, errorText, givShowPhone, guideline, ivBarcode, ivQrcode, offerContainer,
            offerFinePrint, offerHeadline, qrContainer, textView10, tvCallSupport, tvLogout, value
        )
        this.binding = binding
        GaUtil.trackGAEvent("View Card", null)
        lifecycleScope.launch(Dispatchers.IO) {
        }
        // This visibility is only provisional, because onViewCreated sets it again and also hides
        // the view in compact mode.
        if (loyaltyConfig?.supportPhone.isNullOrEmpty()) {
            binding.tvCallSupport.visibility = View.INVISIBLE
        } else {
            binding.tvCallSupport.visibility = View.VISIBLE
        }
        // The guideline sits at 30% of the parent in compact mode and at 12% otherwise, which
        // moves everything constrained to it.
        binding.guideline.setGuidelinePercent(if (compact) 0.3f else 0.12f)
        // Each clickable view gets the same listener class with its own code, 0 to 6 across this
        // file, so the code is what tells the handlers apart.
        binding.tvCallSupport.setOnClickListener(LoyaltyClickListener2(this, 0))
        // Color.parseColor throws IllegalArgumentException if the configured theme colour is not a
        // parsable colour string.
        binding.tvCallSupport.setTextColor(Color.parseColor(AppConfig.themeColor))
        binding.tvLogout.text = loyaltyConfig?.logoutButton
        binding.iv.visibility = View.INVISIBLE
        (binding.btnManage2.background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
        binding.textView10.setTextColor(Color.parseColor(AppConfig.themeColor))
        binding.btnManage.text = loyaltyUserCard?.config?.manageCardButton
        (binding.dismiss.background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))

        // A null card, config or label becomes an empty string through orEmpty, so a missing label
        // removes the button from the layout entirely.
        if (loyaltyUserCard?.config?.manageCardButton.orEmpty().isEmpty()) {
            binding.btnManage.visibility = View.GONE
        }
        binding.tvLogout.setOnClickListener(LoyaltyClickListener2(this, 1))
        binding.btnManage.setOnClickListener(LoyaltyClickListener2(this, 2))
        binding.btnManage2.setOnClickListener(LoyaltyClickListener2(this, 3))
        // Overrides the colour of every layer under the named key path in the Lottie animation
        // with one fixed colour filter.
        val filter = SimpleColorFilter(Color.parseColor("#6D6F71"))
        val keyPath = KeyPath("Royal Blue Solid 1", "**")
        val callback = LottieValueCallback<ColorFilter>(filter)
        binding.giv.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
        // Offer views are filled only when offers exist. onViewCreated decides the final
        // visibility of the container.
        if (loyaltyUserCard?.offers != null) {
            binding.offerContainer.visibility = View.VISIBLE
            binding.offerHeadline.text = loyaltyUserCard?.offers?.header
            binding.offerHeadline.setTextColor(Color.parseColor(AppConfig.themeColor))
            binding.offerFinePrint.text = loyaltyUserCard?.offers?.finePrintText
            binding.offerContainer.setOnClickListener(LoyaltyClickListener2(this, 4))
        }

        // Header image spans the padded screen width; its height follows the configured ratio
        val circleDiameter = (loyaltyConfig?.cardViewHeaderImgHeightRatio?.takeIf { it != 0f } ?: 0.28f)
        // The height is the padded width times the ratio, and a null or zero ratio falls back to
        // 0.28. With a 1080 px screen and 84 px of padding, the width is 996, and 996 × 0.28 =
        // 278.88, which rounds to 279 px.
        val imageWidth = resources.displayMetrics.widthPixels - resources.getDimension(R.dimen.padding_32dp)
        val imageHeight = (imageWidth * circleDiameter).roundToInt()
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            imageHeight
        )
        binding.cardImage.layoutParams = params

        // The image loads asynchronously into the already-sized view, so the layout does not jump
        // once the bitmap arrives.
        Glide.with(requireContext())
            .load(loyaltyConfig?.cardViewHeaderImg)
            .into(binding.cardImage)

        binding.dismiss.setOnClickListener(LoyaltyClickListener2(this, 5))

        // Animation code
        val animatorSet = AnimatorSet()

        // Over 800 ms the card moves from 200 px below its place, overshoots to 50 px above, dips
        // back to 25 px below and settles at 0. The decelerating interpolator slows the later
        // steps.
        val slideInAnimator = ObjectAnimator.ofFloat(binding.cardsContainer, "translationY", 200f, -50f, 25f, 0f)
        slideInAnimator.duration = 800
        slideInAnimator.interpolator = DecelerateInterpolator()

        // Runs alongside the slide, so the card is fully opaque after 300 ms while it is still
        // moving.
        val fadeInAnimator = ObjectAnimator.ofFloat(binding.cardsContainer, "alpha", 0f, 1f)
        fadeInAnimator.duration = 300

        animatorSet.play(slideInAnimator).with(fadeInAnimator)
        animatorSet.start()

        // A separate view animation on the container, shortened to 300 ms whatever duration the
        // resource declares.
        val slideUp = AnimationUtils.loadAnimation(requireContext(), R.anim.activity_slidein_up)
        slideUp.duration = 300
        binding.container.startAnimation(slideUp)

        return binding.root
    }

    /**
     * Writes the saved brightness back through a fresh copy of the attributes, since changes reach
     * the window only when the attributes are assigned again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val layoutParams = activity?.window?.attributes
        if (layoutParams != null) {
            layoutParams.screenBrightness = originalBrightness
            activity?.window?.attributes = layoutParams
        }
    }

    /**
     * Runs on every resume, including a return from another screen, so the toolbar is reset each
     * time the card becomes visible.
     */
    override fun onResume() {
        super.onResume()
        listener?.updateToolbar(SessionState.None, "")
    }

    /**
     * Runs after onCreateView, so binding is already set here. The current brightness is saved
     * before being forced to 1.0, the maximum.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutParams = activity?.window?.attributes
        originalBrightness = layoutParams?.screenBrightness ?: -1f
        if (layoutParams != null) {
            layoutParams.screenBrightness = 1.0f
            activity?.window?.attributes = layoutParams
        }
        binding.iv.visibility = View.VISIBLE
        // The follow-up task is posted only when the card has a code, so it runs from the view's
        // message queue after this method returns. Without a code, the empty-state card replaces
        // the card container.
        if (loyaltyUserCard?.code?.exists == true) {
            binding.iv.post(TaskRunnable(this, 25))
        } else {
            binding.cardsContainer.visibility = View.INVISIBLE
            binding.cardsEmptyContainer.visibility = View.VISIBLE
        }
        // In compact mode these views are GONE rather than INVISIBLE, so they free their space in
        // the layout.
        binding.giv.visibility = if (compact) View.GONE else View.VISIBLE
        binding.textView10.visibility = if (compact) View.GONE else View.VISIBLE
        binding.tvCallSupport.visibility = if (compact) View.GONE
            else if (loyaltyConfig?.supportPhone.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        // This replaces the visibility set in onCreateView, and compact mode hides the offer even
        // when one exists.
        binding.offerContainer.visibility = if (compact || loyaltyUserCard?.offers == null) View.GONE else View.VISIBLE
        binding.container.visibility = if (compact) View.GONE else View.VISIBLE
        // Each mode uses its own background colour resource; compact mode uses the black one.
        binding.root.setBackgroundColor(
            requireContext().getColor(
                if (compact) R.color.black_95 else R.color.RT_MAIN_BACKGROUND_95
            )
        )
        // Only compact mode makes a tap on the whole overlay do something, through handler code 6.
        if (compact) {
            binding.root.setOnClickListener(LoyaltyClickListener2(this, 6))
        }
    }
}
