/*
 * Fills a horizontal row with stat cells, each a title and subtitle from one shared layout, tinted
 * to suit the configured top bar theme. bindStatistics reads the loyalty and app config
 * synchronously from the data store, builds one cell per SubHeaderData and sends taps to the
 * caller's listener. It may also stop early to show an arrow, and may load a brand image.
 * setUpGameView builds the same cells from GameHeaderData without click handling. onFinishInflate
 * must run before either bind method, because it sets the view references those methods use.
 */
package com.torlarel.app.listItem

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.factory.ComponentFactory
import app.store.LoyaltyPrefsRepository
import app.ui.rewards.BaseCustomView
import app.ui.rewards.ComponentHolder

import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.GameHeaderData
import com.torlarel.app.model.LoyaltyConfig
import com.torlarel.app.model.SubHeaderData

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class RewardStatsItem(context: Context, attrs: AttributeSet) :
    BaseCustomView(context, attrs) {
    /**
     * Set in onFinishInflate; reading these before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var masterContainer: LinearLayout
    lateinit var brandImage: ImageView
    private lateinit var arrowIcon: ImageView

    /**
     * Holds the value bindStatistics last read; stays null until the first bind.
     */
    var loyaltyConfig: LoyaltyConfig? = null

    /**
     * Assigned only in init, and not in layout preview, so both bind methods need a non-preview
     * instance.
     */
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    init {
        if (!isInEditMode) {
            // The lookup runs only while injected is false, and injected is set before the lookup.
            if (!injected) {
                injected = true
                // Takes the data store from the generated app component
                dataStoreManager = ((generatedComponent() as ComponentHolder) as ComponentFactory)
                    .singletonComponent.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
            }
        }
    }

    fun bindStatistics(dataList: List<*>, clickListener: OnStatClickListener) {
        // runBlocking holds the calling thread until each flow emits its first value.
        loyaltyConfig = runBlocking { dataStoreManager.loyaltyConfigFlow.first() }
        val appConfig = runBlocking {
            dataStoreManager.appVersionFlow.first()?.appConfig
        }
        // "white" picks RT_GENERAL_TEXT; any other value, or a null config, gives white text.
        val colorValue = if (appConfig?.topBarTheme == "white") {
            resources.getColor(R.color.RT_GENERAL_TEXT)
        } else {
            resources.getColor(android.R.color.white)
        }
        arrowIcon.setColorFilter(colorValue)
        // Hidden by default; only a leading "full" entry shows it again.
        arrowIcon.visibility = GONE
        // Clearing first makes a repeated bind replace the cells rather than append to them.
        masterContainer.removeAllViews()
        for ((p, s) in dataList.withIndex()) {
            // Any element that is not a SubHeaderData throws ClassCastException here.
            s as SubHeaderData
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_reward_statistic_text, null)
            val container: LinearLayout = view.findViewById(R.id.container)
            container.findViewById<TextView>(R.id.title).apply {
                text = s.title
                setTextColor(colorValue)
            }
            container.findViewById<TextView>(R.id.subtitle).apply {
                text = s.subtitle
                setTextColor(colorValue)
            }
            masterContainer.addView(container)
            view.setOnClickListener {
                clickListener.callback(s)
            }
            // A leading "full" entry ends the list and shows the arrow instead
            if (p == 0 && s.type != null && s.type == "full") {
                container.findViewById<TextView>(R.id.title).textSize = 12f
                container.findViewById<TextView>(R.id.subtitle).visibility = GONE
                arrowIcon.visibility = VISIBLE
                break
            }
            // The "full" cell breaks out before this point, so it keeps its layout width.
            val width = context.resources.displayMetrics.widthPixels
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32f,
                context.resources.displayMetrics
            )
            // masterContainer is a LinearLayout, so the params it gives the cell on addView are
            // LinearLayout.LayoutParams.
            val layoutParams = container.layoutParams as LinearLayout.LayoutParams
            // Two sevenths of the screen width less 32dp: at 1080px and density 3, (1080 - 96) * 2
            // / 7 = 281.14, rounded to 281px, so about 3.5 cells span the row.
            layoutParams.width = (((width - margin) * 2) / 7).roundToInt()
        }
        // The listener is set even when the image stays hidden.
        brandImage.setOnClickListener { clickListener.callback(this) }
        // If showGlobalIcon is not true, the image keeps whatever visibility it already had.
        if (loyaltyConfig?.showGlobalIcon == true) {
            brandImage.visibility = VISIBLE
            brandImage.clipToOutline = true
            Glide.with(context).load(loyaltyConfig?.manageDisableCardImg)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .into(brandImage)
        }
    }

    /** Told of a tap on a stat cell (its SubHeaderData) or on the brand image (the view). */
    fun interface OnStatClickListener {
        fun callback(item: Any)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        masterContainer = findViewById<LinearLayout>(R.id.masterContainer)
        brandImage = findViewById<ImageView>(R.id.brandImg)
        arrowIcon = findViewById(R.id.arrowIcon)
    }

    /**
     * Unlike bindStatistics, this neither reads loyaltyConfig, hides the arrow nor adds click
     * listeners.
     */
    fun setUpGameView(
        dataList: List<GameHeaderData>,
    ) {
        val appConfig = runBlocking {
            dataStoreManager.appVersionFlow.first()?.appConfig
        }
        val colorValue = if (appConfig?.topBarTheme == "white") {
            resources.getColor(R.color.RT_GENERAL_TEXT)
        } else {
            resources.getColor(android.R.color.white)
        }
        arrowIcon.setColorFilter(colorValue)
        masterContainer.removeAllViews()

        dataList.forEachIndexed { _, data ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_reward_statistic_text, null)
            val container = view.findViewById<LinearLayout>(R.id.container)
            container.findViewById<TextView>(R.id.title).apply {
                // "text" cells get 12sp; any other type, null included, gets 24sp.
                if (data.type == "text") {
                    textSize = 12f
                } else {
                    textSize = 24f
                }
                text = data.value
                setTextColor(colorValue)
            }
            container.findViewById<TextView>(R.id.subtitle).apply {
                text = data.label
                setTextColor(colorValue)
            }
            masterContainer.addView(container)
            val width = context.resources.displayMetrics.widthPixels
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32f,
                context.resources.displayMetrics
            )
            val layoutParams = container.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (((width - margin) * 2) / 7).roundToInt()
        }
    }

}
