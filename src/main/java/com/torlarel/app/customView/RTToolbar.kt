/*
 * A custom toolbar view that binds its child views after inflation, reads an app configuration
 * once, and then restyles, shows or hides those children on request. Every public method goes
 * through `binding`, so all of them must run after `onFinishInflate`. `setTitleAndStyle` chooses
 * between a light scheme and the configured theme colour, and between a full-width logo and the
 * title block. The counter and badge setters switch between a number and an icon.
 * `setTitleWithActions` restyles the toolbar, then routes clicks on nine child views to one
 * listener, each tagged with its own index.
 */
package com.torlarel.app.customView

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion

import app.config4.AppConfig

import kotlinx.coroutines.runBlocking

import support.ActionClickListener
import support.CommentsAdapter
import app.ui.support.Toolbar
import app.ui.support.loadToolbarAppConfig

import app.binding.InboxBinding

import app.store.LoyaltyPrefsRepository

class RTToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs, 0) {
    /**
     * Assigned in onFinishInflate; reading any view accessor before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: InboxBinding

    // The rt_toolbar views, by what this toolbar does with them.
    private val filterBadge get() = binding.ivBack as ImageView
    /**
     * Each accessor re-reads the binding on every call, and its cast throws ClassCastException if
     * the bound view is not of that type.
     */
    private val badgeIcon get() = binding.inboxEmpty as ImageView
    private val emptyImage get() = binding.share as ImageView
    private val filterEmptyIcon get() = binding.filterEmpty as ImageView
    private val logoView get() = binding.fullWidthImg as ImageView
    private val titleLayout get() = binding.tvTitle as TextView
    private val titleView get() = binding.inboxFilled as TextView
    private val quitView get() = binding.quitSignup as TextView
    private val deleteAllButton get() = binding.deleteAllButton as TextView
    private val shareButton get() = binding.subtitleText as TextView
    private val subtitleText get() = binding.filterApplied as TextView
    private val navFilter get() = binding.btnSkip as TextView
    private val contentLayout: LinearLayout get() = binding.titleContainer
    private val filterLayout get() = binding.navFilter as RelativeLayout
    /**
     * Stays null until onFinishInflate. While it is null, the light scheme and the store image are
     * never chosen, and setCounter never returns early.
     */
    private var appConfig: AppVersion.AppConfig? = null
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Must come before anything that reads the view accessors.
        binding = InboxBinding.bind(this)
        // Loads the app configuration synchronously while the view is inflated
        appConfig = runBlocking { loadToolbarAppConfig(this@RTToolbar) }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    fun setTitleAndStyle(
        title: String?,
        screenType: Int,
        shouldDisplayStoreImage: Boolean,
        showDeleteAll: Boolean
    ) {
        titleLayout.text = title
        // The match is exact and case-sensitive, so only "white" picks the light scheme.
        val hasLightTheme = appConfig?.topBarTheme == "white"
        // The match is case-sensitive. A null or empty title, or any title containing "Menu",
        // falls back to theme colours. For example, a light theme with "Menu Items" gives false.
        val isSigninOrHomePage = hasLightTheme && !title.orEmpty().contains("Menu", false) &&
                !title.orEmpty().contains(AppConfig.storeAddress, false) &&
                title != null && title.length > 0
        // Uses the same title exclusions, but does not require the light theme.
        val isShowStoreImage =
            appConfig?.fullWidthImageUrl != null && shouldDisplayStoreImage && !title.orEmpty().contains("Menu", false) && !title.orEmpty().contains(AppConfig.storeAddress, false)

        // Color.parseColor throws IllegalArgumentException if themeColor is not a parseable colour
        // string.
        val backgroundThemeColor =
            if (isSigninOrHomePage) resources.getColor(android.R.color.white) else Color.parseColor(
                AppConfig.themeColor
            )
        setBackgroundColor(backgroundThemeColor)

        val imageTintThemeColor =
            if (isSigninOrHomePage) resources.getColor(R.color.RT_GENERAL_TEXT) else resources.getColor(
                android.R.color.white
            )
        // MULTIPLY is used for these two icons, while the one-argument setColorFilter calls below
        // use the platform default mode.
        filterBadge.setColorFilter(imageTintThemeColor, PorterDuff.Mode.MULTIPLY)
        badgeIcon.setColorFilter(imageTintThemeColor, PorterDuff.Mode.MULTIPLY)
        emptyImage.setColorFilter(imageTintThemeColor)
        filterEmptyIcon.setColorFilter(imageTintThemeColor)
        titleLayout.setTextColor(imageTintThemeColor)
        shareButton.setTextColor(imageTintThemeColor)
        navFilter.setTextColor(imageTintThemeColor)
        subtitleText.setTextColor(imageTintThemeColor)
        // The background tint and the text colour are inverses of each other. Light mode gives a
        // dark badge with white text; otherwise it gives a white badge with theme-coloured text.
        quitView.backgroundTintList = ColorStateList.valueOf(imageTintThemeColor)

        val quitViewTextColorTheme =
            if (isSigninOrHomePage) resources.getColor(android.R.color.white) else Color.parseColor(
                AppConfig.themeColor
            )
        quitView.setTextColor(quitViewTextColorTheme)
        val titleViewTextColorTheme =
            if (isSigninOrHomePage) resources.getColor(R.color.RT_GENERAL_TEXT) else Color.parseColor(
                AppConfig.themeColor
            )
        titleView.setTextColor(titleViewTextColorTheme)

        // INVISIBLE keeps the hidden view's layout space, so the toolbar height does not change
        // when switching between logo and title.
        if (isShowStoreImage) {
            contentLayout.visibility = INVISIBLE
            logoView.visibility = VISIBLE
            Glide.with(this).load(appConfig?.fullWidthImageUrl).into(logoView)
        } else {
            logoView.visibility = INVISIBLE
            contentLayout.visibility = VISIBLE
        }

        // Only screenType 1 shows the filter controls; any other value hides all three.
        if (screenType == 1) {
            filterBadge.visibility = VISIBLE
            filterLayout.visibility = VISIBLE
            deleteAllButton.visibility = if (showDeleteAll) VISIBLE else GONE
        } else {
            filterLayout.visibility = GONE
            filterBadge.visibility = GONE
            deleteAllButton.visibility = GONE
        }
        titleLayout.gravity= Gravity.CENTER
        titleLayout.text = title
        // Every restyle hides the subtitle, so setSubTitle has to be called afterwards.
        shareButton.visibility = GONE
    }

    fun setSignupMode(isSignupMode: Boolean) {
        if (isSignupMode) {
            filterBadge.visibility = INVISIBLE
            deleteAllButton.visibility = GONE
        }
        // Passing false hides only navFilter; it does not restore filterBadge or deleteAllButton.
        navFilter.visibility = if (isSignupMode) VISIBLE else INVISIBLE
    }

    fun setSubTitle(subTitle: String?) {
        // Reveal the subtitle view when the text is not blank
        if (subTitle != null && subTitle.trim { it <= ' ' }.isNotEmpty()
        ) shareButton.visibility = VISIBLE
        // The text is always set. A blank value leaves visibility unchanged, so the view stays
        // GONE after a restyle.
        shareButton.text = subTitle
    }

    /**
     * Applies the same gravity to both the title and the subtitle.
     */
    fun setTitleAlignment(gravity: Int) {
        titleLayout.gravity = gravity
        shareButton.gravity = gravity
    }

    fun setCounter(count: Int, isVisible: Boolean) {
        // When a full-width image is configured, the counter views are left exactly as they are.
        if (appConfig?.fullWidthImageUrl != null) {
            return
        }
        titleView.text = count.toString()
        titleView.visibility = INVISIBLE
        badgeIcon.visibility = INVISIBLE

        // Examples: count 3 with isVisible true shows "3" and hides the icon; count 0 shows the
        // icon instead; isVisible false hides both.
        if (count > 0) titleView.visibility =
            if (isVisible) View.VISIBLE else INVISIBLE else badgeIcon.visibility =
            if (isVisible) VISIBLE else INVISIBLE
    }

    /**
     * Follows the same number-or-icon rule as setCounter, using quitView and emptyImage, and has
     * no early return for the store image.
     */
    fun setBadgeCount(count: Int, isVisible: Boolean) {
        quitView.text = count.toString()
        quitView.visibility = INVISIBLE
        emptyImage.visibility = INVISIBLE

        if (count > 0) quitView.visibility =
            if (isVisible) View.VISIBLE else INVISIBLE else emptyImage.visibility =
            if (isVisible) VISIBLE else INVISIBLE
    }

    /**
     * Restyles with the store image allowed and delete-all hidden. Listeners are attached even to
     * views that are currently hidden.
     */
    fun setTitleWithActions(title: String?, screenType: Int, adapterListener: CommentsAdapter?) {
        setTitleAndStyle(title, screenType, true, false)
        // The second argument, 0 through 8, tells the shared listener which view was tapped.
        filterBadge.setOnClickListener(ActionClickListener(adapterListener, 0))
        deleteAllButton.setOnClickListener(ActionClickListener(adapterListener, 1))
        filterEmptyIcon.setOnClickListener(ActionClickListener(adapterListener, 2))
        badgeIcon.setOnClickListener(ActionClickListener(adapterListener, 3))
        titleView.setOnClickListener(ActionClickListener(adapterListener, 4))
        subtitleText.setOnClickListener(ActionClickListener(adapterListener, 5))
        navFilter.setOnClickListener(ActionClickListener(adapterListener, 6))
        emptyImage.setOnClickListener(ActionClickListener(adapterListener, 7))
        quitView.setOnClickListener(ActionClickListener(adapterListener, 8))
    }
}
