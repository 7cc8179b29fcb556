package com.torlarel.app.customView

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion

import app.config4.AppConfig

import kotlin.coroutines.EmptyCoroutineContext

import support.ActionClickListener
import support.CommentsAdapter
import support.FileSelector
import app.ui.support.ToolbarAppConfigLoader

import app.binding.InboxBinding

import app.store.LoyaltyPrefsRepository

import text.StringUtils

import coroutines.CoroutineLauncher

class RTToolbar(context: Context, attrs: AttributeSet?) : FileSelector(context, attrs, 0) {
    private lateinit var binding: InboxBinding
    private var appConfig: AppVersion.AppConfig? = null
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Every setter reads binding, so calling one before inflation finishes throws because
        // binding is still uninitialized.
        binding = InboxBinding.bind(this)
        // Loads the app configuration synchronously while the view is inflated
        appConfig = CoroutineLauncher.runBlocking(
            EmptyCoroutineContext,
            ToolbarAppConfigLoader(this, null)
        ) as AppVersion.AppConfig?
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
        binding.titleLayout.text = title
        val hasLightTheme = appConfig?.topBarTheme == "white"
        // A null or empty title, a null appConfig, or any topBarTheme other than "white" selects
        // the themed (non-white) style.
        val isSigninOrHomePage = hasLightTheme && !StringUtils.contains(title, "Menu", false) &&
                !StringUtils.contains(title, AppConfig.storeAddress, false) &&
                title != null && title.length > 0
        // With a null appConfig this is always false, so the store image is never shown.
        val isShowStoreImage =
            appConfig?.fullWidthImageUrl != null && shouldDisplayStoreImage && !StringUtils.contains(
                title,
                "Menu",
                false
            ) && !StringUtils.contains(
                title,
                AppConfig.storeAddress,
                false
            )

        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid color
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
        // MULTIPLY keeps the icon's own shading: a white tint leaves these two icons unchanged,
        // while the plain overloads below recolor the whole image.
        binding.filterBadge.setColorFilter(imageTintThemeColor, PorterDuff.Mode.MULTIPLY)
        binding.badgeIcon.setColorFilter(imageTintThemeColor, PorterDuff.Mode.MULTIPLY)
        binding.emptyImage.setColorFilter(imageTintThemeColor)
        binding.filterEmptyIcon.setColorFilter(imageTintThemeColor)
        binding.titleLayout.setTextColor(imageTintThemeColor)
        binding.shareButton.setTextColor(imageTintThemeColor)
        binding.navFilter.setTextColor(imageTintThemeColor)
        binding.subtitleText.setTextColor(imageTintThemeColor)
        // The pill is inverted against the bar: its background takes the icon tint and its text
        // takes the bar color, so the count stays readable in both themes.
        binding.quitView.backgroundTintList = ColorStateList.valueOf(imageTintThemeColor)

        val quitViewTextColorTheme =
            if (isSigninOrHomePage) resources.getColor(android.R.color.white) else Color.parseColor(
                AppConfig.themeColor
            )
        binding.quitView.setTextColor(quitViewTextColorTheme)
        val titleViewTextColorTheme =
            if (isSigninOrHomePage) resources.getColor(R.color.RT_GENERAL_TEXT) else Color.parseColor(
                AppConfig.themeColor
            )
        binding.titleView.setTextColor(titleViewTextColorTheme)

        if (isShowStoreImage) {
            // INVISIBLE rather than GONE keeps the hidden view's space, so the bar does not change
            // height when switching.
            binding.contentLayout.visibility = INVISIBLE
            binding.logoView.visibility = VISIBLE
            Glide.with(this).load(appConfig?.fullWidthImageUrl).into(binding.logoView)
        } else {
            binding.logoView.visibility = INVISIBLE
            binding.contentLayout.visibility = VISIBLE
        }

        // Only screenType 1 shows the filter controls; every other value hides them.
        if (screenType == 1) {
            binding.filterBadge.visibility = VISIBLE
            binding.filterLayout.visibility = VISIBLE
            binding.deleteAllButton.visibility = if (showDeleteAll) VISIBLE else GONE
        } else {
            binding.filterLayout.visibility = GONE
            binding.filterBadge.visibility = GONE
            binding.deleteAllButton.visibility = GONE
        }
        binding.titleLayout.gravity= Gravity.CENTER
        binding.titleLayout.text = title
        // The subtitle is hidden on every call, so setSubTitle must come after this.
        binding.shareButton.visibility = GONE
    }

    /**
     * Passing false does not restore filterBadge or deleteAllButton.
     */
    fun setSignupMode(isSignupMode: Boolean) {
        if (isSignupMode) {
            binding.filterBadge.visibility = INVISIBLE
            binding.deleteAllButton.visibility = GONE
        }
        binding.navFilter.visibility = if (isSignupMode) VISIBLE else INVISIBLE
    }

    fun setSubTitle(subTitle: String?) {
        // Reveal the subtitle view when the text is not blank
        if (subTitle != null && subTitle.trim { it <= ' ' }.isNotEmpty()
        ) binding.shareButton.visibility = VISIBLE
        binding.shareButton.text = subTitle
    }

    fun setTitleAlignment(gravity: Int) {
        binding.titleLayout.gravity = gravity
        binding.shareButton.gravity = gravity
    }

    fun setCounter(count: Int, isVisible: Boolean) {
        // This is skipped whenever a full-width image URL exists, even when the image itself was
        // not shown.
        if (appConfig?.fullWidthImageUrl != null) {
            return
        }
        binding.titleView.text = count.toString()
        // Both views are hidden first so at most one ends up visible: a number when count > 0, the
        // icon for zero or negative counts.
        binding.titleView.visibility = INVISIBLE
        binding.badgeIcon.visibility = INVISIBLE

        if (count > 0) binding.titleView.visibility =
            if (isVisible) View.VISIBLE else INVISIBLE else binding.badgeIcon.visibility =
            if (isVisible) VISIBLE else INVISIBLE
    }

    fun setBadgeCount(count: Int, isVisible: Boolean) {
        binding.quitView.text = count.toString()
        binding.quitView.visibility = INVISIBLE
        binding.emptyImage.visibility = INVISIBLE

        if (count > 0) binding.quitView.visibility =
            if (isVisible) View.VISIBLE else INVISIBLE else binding.emptyImage.visibility =
            if (isVisible) VISIBLE else INVISIBLE
    }

    /**
     * The indexes 0 to 8 tell the listener which view was clicked, so keep them fixed per view.
     */
    fun setTitleWithActions(title: String?, screenType: Int, adapterListener: CommentsAdapter?) {
        setTitleAndStyle(title, screenType, true, false)
        binding.filterBadge.setOnClickListener(ActionClickListener(adapterListener, 0))
        binding.deleteAllButton.setOnClickListener(ActionClickListener(adapterListener, 1))
        binding.filterEmptyIcon.setOnClickListener(ActionClickListener(adapterListener, 2))
        binding.badgeIcon.setOnClickListener(ActionClickListener(adapterListener, 3))
        binding.titleView.setOnClickListener(ActionClickListener(adapterListener, 4))
        binding.subtitleText.setOnClickListener(ActionClickListener(adapterListener, 5))
        binding.navFilter.setOnClickListener(ActionClickListener(adapterListener, 6))
        binding.emptyImage.setOnClickListener(ActionClickListener(adapterListener, 7))
        binding.quitView.setOnClickListener(ActionClickListener(adapterListener, 8))
    }
}
