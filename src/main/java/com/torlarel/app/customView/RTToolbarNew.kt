/*
 * A custom toolbar view that binds its layout and reads a stored app config once inflation
 * finishes, then redraws title, subtitle, side icons and count bubbles on every bindHeader call.
 * The stored top-bar theme, or the isWhiteBackground argument, picks one of two palettes: a white
 * background with dark text, or a theme-colored background with white text. Header type and button
 * priority decide which containers are shown, hidden but still taking space, or removed. Taps on
 * the side icons go to the listener passed to setListener, which must be set before either icon is
 * tapped.
 */
package com.torlarel.app.customView

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.content.res.ResourcesCompat
import app.binding.ToolbarBinding
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.store.LoyaltyPrefsRepository
import app.ui.support.Toolbar
import app.ui.support.ToolbarListener
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.HeaderData
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

class RTToolbarNew(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs, 1) {

    lateinit var binding:ToolbarBinding
    lateinit var dataStoreManager:LoyaltyPrefsRepository;

    lateinit var toolbarListener:ToolbarListener

    /**
     * Stays null until loadAppConfig runs; while it is null, white mode depends only on the
     * isWhiteBackground argument.
     */
    var appConfig: AppVersion.AppConfig? = null;


    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ToolbarBinding.bind(this)
        // The config is read after binding, so dataStoreManager must already be assigned before
        // inflation finishes.
        loadAppConfig();
    }

    private  fun loadAppConfig(){
        // runBlocking suspends nothing: it blocks the calling thread, here the inflating thread,
        // until getAppConfig returns.
        val data = runBlocking(EmptyCoroutineContext) { dataStoreManager.getAppConfig() };
        appConfig = data;
    }

    fun setListener(toolbarListener: ToolbarListener) {
        this.toolbarListener = toolbarListener
    }

     fun bindHeader(
         title: String?,
         data: HeaderData?,
         screenType: ButtonPriority,
         defaultFlag: Boolean = false,
         hideActionIcon: Boolean = false,
         isWhiteBackground: Boolean = false,
     ) {
         binding.run{

             titleText.text = title;
             subtitleText.text = data?.subtitle;
             // The subtitle is made VISIBLE only here, and the else branch hides it again.
             if (!data?.subtitle.isNullOrEmpty() && data?.headerType == "text" && defaultFlag){
                 subtitleText.visibility = VISIBLE
                 titleText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                 subtitleText.gravity = Gravity.START or Gravity.CENTER_VERTICAL

             }
             else {
                 subtitleText.visibility = GONE
                 titleText.gravity = Gravity.CENTER
             }

             // For example, a stored topBarTheme of "white" gives a white background with
             // RT_GENERAL_TEXT text and icons, while any other value with isWhiteBackground false
             // gives a themeColor background with white text.
             val isWhiteMode = appConfig?.topBarTheme == "white" ||isWhiteBackground
             val isHeaderImage = data?.headerType == "image"
             var primaryColor = if (isWhiteMode) ResourcesCompat.getColor(this@RTToolbarNew.resources, android.R.color.white, null) else Color.parseColor(AppConfig.themeColor)
             var secondaryColor = if (isWhiteMode) ResourcesCompat.getColor(this@RTToolbarNew.resources, R.color.RT_GENERAL_TEXT, null) else ResourcesCompat.getColor(this@RTToolbarNew.resources, android.R.color.white, null)
             this@RTToolbarNew.setBackgroundColor(primaryColor)
             // A side whose iconTint is true always uses the theme color, even in white mode;
             // otherwise the icon follows the palette's text color.
             leftIcon.setColorFilter(if (data?.left?.iconTint == true) Color.parseColor(AppConfig.themeColor) else secondaryColor)
             rightIcon.setColorFilter(if (data?.right?.iconTint == true)Color.parseColor(AppConfig.themeColor)  else secondaryColor)

             for (imageView in listOf(leftBubble, rightBubble, leftOnlyBubble, rightOnlyBubble)) {
                 imageView.backgroundTintList = ColorStateList.valueOf(secondaryColor)
             }
             titleText.setTextColor(secondaryColor)
             subtitleText.setTextColor(secondaryColor)
             // Bubble text uses the background color and bubble fill uses the text color, so
             // badges show in reverse colors against the bar.
             leftBubble.setTextColor(primaryColor);
             rightBubble.setTextColor(primaryColor);
             leftOnlyBubble.setTextColor(primaryColor)
             rightOnlyBubble.setTextColor(primaryColor);

             if (isHeaderImage) {
                 titleContainer.visibility = INVISIBLE
                 fullWidthImage.visibility = VISIBLE
                 Glide.with(this@RTToolbarNew).load(data?.headerImage).into(fullWidthImage)
             } else {
                 fullWidthImage.visibility = INVISIBLE
                 titleContainer.visibility = VISIBLE
             }


             // On the left, at most one bubble shows, and only for PRIMARY: leftBubble when an
             // icon URL exists, leftOnlyBubble when it does not.
             leftBubble.visibility = if (data?.left?.showBubble == true &&
                 data.left.imageUrl != null && screenType == ButtonPriority.PRIMARY
             ) VISIBLE else GONE
                 leftOnlyBubble.visibility =
                     if (data?.left?.showBubble == true &&
                         data.left.imageUrl == null && screenType == ButtonPriority.PRIMARY) VISIBLE else GONE
             // Bubble text is set even while the bubble is GONE.
             leftBubble.text = data?.left?.bubbleCount.toString();
             leftOnlyBubble.text = data?.left?.bubbleCount.toString();

             // Right bubbles follow the same split by imageUrl but ignore screenType.
             rightBubble.visibility = if (data?.right?.showBubble == true &&data.right.imageUrl != null) VISIBLE else GONE
             rightOnlyBubble.visibility = if (data?.right?.showBubble == true && data.right.imageUrl == null) VISIBLE else GONE
                 rightBubble.text = data?.right?.bubbleCount.toString();
             rightOnlyBubble.text = data?.right?.bubbleCount.toString();

             val isTitleAndSubtitleEmpty = data?.subtitle.isNullOrEmpty() && data?.headerType == "text";

             // INVISIBLE keeps the container's space while GONE frees it. Example: PRIMARY with no
             // left data, a right action and headerType "image" gives INVISIBLE; the same without
             // a right action gives GONE. SECONDARY always shows the container.
             leftContainer.visibility = if (screenType != ButtonPriority.SECONDARY && data?.left == null) {
                 if (screenType == ButtonPriority.PRIMARY && data?.right != null) {
                     if (data.headerType == "image" || isTitleAndSubtitleEmpty) INVISIBLE else GONE
                 } else {
                     GONE
                 }
             } else {
                 VISIBLE
             }



             // With SECONDARY the left icon is always kept and shows the back arrow chosen below;
             // hideActionIcon only turns it INVISIBLE.
             leftIcon.visibility = if (screenType != ButtonPriority.SECONDARY && data?.left?.imageUrl == null
             ) {

                 if (screenType == ButtonPriority.PRIMARY && data?.right?.imageUrl != null) INVISIBLE
                 else GONE
             } else {
                 if (hideActionIcon) INVISIBLE else VISIBLE
             }

             // With no right data, the container still holds its space for SECONDARY or when left
             // data exists.
             rightContainer.visibility = if (data?.right != null) {
                 VISIBLE
             } else {
                 if (screenType == ButtonPriority.SECONDARY || data?.left != null) INVISIBLE
                 else GONE
             }

             rightIcon.visibility = if (data?.right?.imageUrl == null) {
                 if (screenType == ButtonPriority.SECONDARY) INVISIBLE else if (data?.left?.imageUrl == null) GONE else INVISIBLE
             } else {
                 VISIBLE
             }

             // SECONDARY loads a drawable resource id; otherwise the left image URL is loaded,
             // which may be null.
             val imageUrlLeft = if (screenType == ButtonPriority.SECONDARY)
                 R.drawable.ic_arrow_left_white_24dp
             else
                 data?.left?.imageUrl

             // Requesting a Drawable lets the one request accept either an Int resource id or a
             // String URL.
             Glide.with(this@RTToolbarNew).run { `as`(Drawable::class.java).load(imageUrlLeft).into(leftIcon) }
             Glide.with(this@RTToolbarNew).load(data?.right?.imageUrl).into(rightIcon)


             // Listeners are replaced on each bind and capture this call's data and screenType.
             leftIcon.setOnClickListener { toolbarListener.onLeftActionClick(data?.left, screenType) }
                 rightIcon.setOnClickListener { toolbarListener.onRightActionClick(data?.right) }

         }
         }


}
