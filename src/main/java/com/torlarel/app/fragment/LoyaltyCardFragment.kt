/*
 * Builds and fills a loyalty card screen with a barcode area, a level item, an optional offer
 * banner, and support, logout and manage actions. onCreate blocks on SuspendTask(this, null, 10)
 * before any view exists. onCreateView then assembles BarcodeViewBinding by hand, styles it from
 * loyaltyConfig, loyaltyCard and AppConfig.themeColor, and attaches a LoyaltyClickListener with a
 * distinct code to each tappable view. onViewCreated finally decides whether the level item and
 * the barcode or its empty state appear. Values still null in loyaltyCard or loyaltyConfig when
 * these run leave their parts unfilled.
 */
package com.torlarel.app.fragment

import app.camera.TaskRunnable
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.RtServices
import app.binding.BarcodeViewBinding
import app.binding.ModalItemBinding
import app.barcode.BarcodeBitmapGenerator
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.coroutines.BaseFragment
import app.store.LoyaltyPrefsRepository
import app.tasks.SuspendTask
import kotlinx.coroutines.runBlocking
import android.widget.Toast
import com.bumptech.glide.Glide
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.LottieAnimationView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.listItem.LevelItem
import com.torlarel.app.model.LoyaltyConfig
import com.torlarel.app.model.LoyaltyUserCard
import com.airbnb.lottie.value.LottieValueCallback
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter

class LoyaltyCardFragment(
    @JvmField val presenter: LoyaltyCardListener? = null,
    private val resourceProvider: ButtonPriority? = null
) : BaseFragment(4) {
    /**
     * Read by onCreateView and onViewCreated, so it must hold its data before the view is created.
     */
    @JvmField var loyaltyCard: LoyaltyUserCard? = null
    @JvmField var loyaltyConfig: LoyaltyConfig? = null
    /**
     * Assigned in onCreateView; calling getBinding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BarcodeViewBinding
    private var barcodeController: RtServices? = null
    var levelController : LoyaltyPrefsRepository?=null
    fun getBinding(): BarcodeViewBinding {
        return this.binding
    }

    // Looks up a required child view; a missing view fails with its resource name
    private inline fun <reified T : View> View.child(id: Int): T {
        // A found view of another type fails here with ClassCastException rather than the message
        // below.
        return ViewBindings.findChildViewById<View>(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // runBlocking holds the calling thread until the task completes, so onCreateView never
        // starts before it.
        runBlocking(block = SuspendTask(this, null,10))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        // attachToRoot is false because the fragment returns the view for the container to attach.
        val inflate = inflater.inflate(R.layout.fragment_loyaltycard, container, false)
        val view = inflate
        val ivArrow = view.child<ImageView>(R.id.arrow)
        val barContainer = view.child<RelativeLayout>(R.id.bar_container)
        val btnManage = view.child<Button>(R.id.btn_manage)
        val btnManageLoadCard = view.child<Button>(R.id.btn_manage2)
        val cardsContainer = view.child<CardView>(R.id.cardsContainer)
        val cardsEmptyContainer = view.child<CardView>(R.id.cardsEmptyContainer)
        val constraintLayout = view.child<ConstraintLayout>(R.id.constraintLayout)
        val errorText = view.child<TextView>(R.id.errorText)
        val gifShowPhone = view.child<LottieAnimationView>(R.id.giv_show_phone)
        val barCodeIV = view.child<ImageView>(R.id.iv_barcode)
        val levelLayout = view.child<View>(R.id.level_item)
        // These lookups search inside level_item only, so these ids must sit under that view.
        val rootView = levelLayout.child<LinearLayout>(R.id.descriptionContainer)
        val iconImage = levelLayout.child<ImageView>(R.id.icon_set)
        val iconRound = levelLayout.child<ImageView>(com.instabug.all.R.id.image)
        val levelName = levelLayout.child<TextView>(R.id.level)
        // The level_item view must itself be a LevelItem, or this cast throws.
        val levelItem = levelLayout as LevelItem
        val levelLine = levelLayout.child<TextView>(R.id.subject)
        val levelBinding = ModalItemBinding(levelItem, levelItem, 3)
        val offerContainer = view.child<RelativeLayout>(R.id.offer_container)
        val offerFinePrint = view.child<TextView>(R.id.offer_finePrint)
        val offerHeading = view.child<TextView>(R.id.offer_headline)
        val tvBarcodeTitle = view.child<TextView>(com.instabug.all.R.id.textView10)
        val callSupport = view.child<TextView>(R.id.tv_callSupport)
        val logout = view.child<TextView>(R.id.tv_logout)
        val sinceDateText = view.child<TextView>(R.id.value)
        val levelTimeDate = view.child<TextView>(R.id.value2)
        // The root cast requires fragment_loyaltycard to have a ConstraintLayout at its top.
        binding = BarcodeViewBinding(
            view as ConstraintLayout,
            btnManage,
            btnManageLoadCard,
            cardsContainer,
            cardsEmptyContainer,
            errorText,
            gifShowPhone,
            barCodeIV,
            levelBinding,
            offerContainer,
            offerFinePrint,
            offerHeading,
            tvBarcodeTitle,
            callSupport,
            logout,
            sinceDateText
        )

        // A null or empty supportPhone gives 4 (View.INVISIBLE), which hides the link but keeps
        // its space; any other value gives 0 (View.VISIBLE).
        val tvCallVisisbility = when (loyaltyConfig?.supportPhone){
            null -> 4
            "" -> 4
            else ->0
        }
        binding.tvCallSupport.visibility = tvCallVisisbility
        binding.tvCallSupport.setOnClickListener(LoyaltyClickListener(this, 0))
        binding.tvLogout.text = loyaltyConfig?.logoutButton
        // Hidden while the screen is built and shown again in onViewCreated.
        binding.ivBarcode.visibility = View.INVISIBLE
        binding.levelItem.content.setOnClickListener(LoyaltyClickListener(this, 1))

        // Each manage button background must be a GradientDrawable, and AppConfig.themeColor must
        // parse with Color.parseColor, or view creation throws.
        val cardViewButton2Background = binding.btnManage2.background as GradientDrawable
        cardViewButton2Background.setColor(Color.parseColor(AppConfig.themeColor))
        val cardViewButtonBackground = binding.btnManage.background as GradientDrawable
        cardViewButtonBackground.setColor(Color.parseColor(AppConfig.themeColor))
        binding.textView10.setTextColor(Color.parseColor(AppConfig.themeColor))

        val manageCardButton = loyaltyCard?.config?.manageCardButton
        binding.btnManage.text = manageCardButton
        // A null or empty label removes the button and its space.
        if (manageCardButton == null || manageCardButton.length == 0) {
            binding.btnManage.visibility = View.GONE
        }

        // Each view gets its own code so that one listener class can tell the taps apart.
        binding.tvLogout.setOnClickListener(LoyaltyClickListener(this, 2))
        binding.btnManage.setOnClickListener(LoyaltyClickListener(this, 3))
        binding.btnManage2.setOnClickListener(LoyaltyClickListener(this, 4))

        // Recolor the "Royal Blue Solid 1" layer of the phone animation
        binding.givShowPhone.addValueCallback(
            KeyPath("Royal Blue Solid 1", "**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback<ColorFilter>(SimpleColorFilter(Color.parseColor("#6D6F71"))))

        // The offer banner and its click code 5 are set up only when offers exist; a null header
        // or fine print then leaves that line blank.
        if (loyaltyCard?.offers != null){
            binding.offerContainer.visibility = View.VISIBLE
            val header = loyaltyCard?.offers?.header
            binding.offerHeadline.text = header

            binding.offerHeadline.setTextColor(Color.parseColor(AppConfig.themeColor))

            val finePrint = loyaltyCard?.offers?.finePrintText
            binding.offerFinePrint.text = finePrint

            binding.offerContainer.setOnClickListener(LoyaltyClickListener(this, 5))
        }

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.ivBarcode.visibility = View.VISIBLE

        if (loyaltyCard?.levelData != null) {

            // equals("", true) matches only the empty string, so a subject made of spaces still
            // goes to setUpView.
            if (loyaltyCard?.levelData?.subject != null && !loyaltyCard?.levelData?.subject.equals("", true)) {
                (binding.levelItem.content as LevelItem).setUpView(loyaltyCard?.levelData)
            } else {
                binding.levelItem.content.visibility = View.GONE
            }
        } else {
            binding.levelItem.content.visibility = View.GONE
        }
        // Drawing the barcode is posted to ivBarcode, so TaskRunnable runs later on the main
        // thread instead of inside this callback; without a code, the card is hidden and the empty
        // container is shown.
        if (loyaltyCard?.code != null && loyaltyCard?.code?.exists == true) {
            binding.ivBarcode.post(TaskRunnable(this,24))
        } else {
            binding.cardsContainer.visibility = View.INVISIBLE
            binding.cardsEmptyContainer.visibility = View.VISIBLE
        }

    }
}
