/*
 * Builds the settings list screen: it inflates the layout, fills the heading and body text from
 * the stored app config, then adds one tappable text row per setting category from the stored app
 * version's feature data. Thin grey dividers separate the rows. Each row hands its category to an
 * ActionClickListener2 with code 8. On resume, the toolbar state is chosen from navType. Both
 * recovery methods show the loader dialog that onCreateView creates, so they must only be called
 * after the view has been created.
 */
package com.torlarel.app.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.api.RtServices
import app.camera2.TaggedDelegate
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.AppConfig
import app.config4.SessionState
import app.config4.SupportTopic
import app.config4.PrefsStore
import app.coroutines.BaseFragment
import app.activity.callbacks.ToolbarUpdater
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import com.torlarel.app.model.FeaturesData

open class AboutFragment : BaseFragment(10) {
    /**
     * Optional; when null, onResume skips the toolbar update entirely.
     */
    var toolbarUpdater: ToolbarUpdater? = null
    /**
     * Must be assigned before either recovery method runs; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rtServiceProvider: RtServices
    var dataStore: TaggedDelegate? = null


    /**
     * Only PRIMARY selects SessionState.Default in onResume; any other value, null included,
     * selects SessionState.Pushed.
     */
    var navType: ButtonPriority? = null

    /**
     * Assigned only in onCreateView; the recovery methods dereference it with !!, so calling them
     * earlier throws.
     */
    @JvmField var progressDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_about, container, false)

        // Find views
        val feedbackContainer = view.findViewById<LinearLayout>(R.id.feedback_container)
        val feedbackHeading = view.findViewById<TextView>(com.instabug.all.R.id.textView15)
        val feedbackCopy = view.findViewById<TextView>(com.instabug.all.R.id.textView16)

        progressDialog = DialogHelper.createLoaderDialog(this.requireContext(), false)

        val appVersion = PrefsStore.getAppVersion()
        val appFeatures = appVersion.featuresData
        val appConfig = PrefsStore.getAppConfig()

        // Populate with data
        feedbackHeading.text = appConfig.settingHeader
        feedbackCopy.text = appConfig.settingCopy

        // Each !! throws NullPointerException if the feature data, its attributes or its category
        // list is absent, which stops the screen from being built.
        val feedbackCategories: List<FeaturesData.Attributes.SettingCategory> = appFeatures!!.attributes!!.settingCategory!!

        val listSize = feedbackCategories.size
        for (index in 0 until listSize) {
            val category = feedbackCategories[index]

            // New users do not see the Logout row; matching ignores case, so "logout" is skipped
            // too.
            if (category.type.equals("Logout", true) && PrefsStore.isNewUser()) {
                continue
            } else {
                val feedbackTv = inflater.inflate(R.layout.item_feedback, container, false) as TextView
                feedbackContainer.addView(feedbackTv)

                // A divider follows every index except the last. With 3 categories, dividers go
                // after index 0 and index 1. A skipped Logout row gets no divider, because the
                // continue above bypasses this block.
                if (listSize > 1 && index != (listSize - 1)) {
                    val line = View(this.requireContext())
                    val layoutTags = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        HorizontalSliderItem.dpToPx(requireContext(), 1)
                    )
                    line.layoutParams = layoutTags
                    line.setBackgroundColor(this.resources.getColor(R.color.TILE_GREY))
                    feedbackContainer.addView(line)
                }

                // URL and Logout rows get no trailing icon; every other type gets a right arrow,
                // marking it as a row that opens further content.
                if (category.type.equals(
                        SupportTopic.URL.toString(),
                        ignoreCase = true
                    )
                    ||
                    category.type.equals("Logout", ignoreCase = true)
                ) {
                    feedbackTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                } else {
                    val startTopicIcon = requireContext().getDrawable(R.drawable.ic_keyboard_arrow_right)
                    feedbackTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        startTopicIcon,
                        null
                    )
                }

                feedbackTv.text = category.title
                // Color.parseColor throws IllegalArgumentException if the theme colour string is
                // not a valid colour.
                feedbackTv.setTextColor(Color.parseColor(AppConfig.themeColor))
                feedbackTv.setOnClickListener(ActionClickListener2(8, this, category))
            }
        }
        return view
    }

    /**
     * Runs on every return to this screen, so the toolbar is reset each time the fragment becomes
     * visible again.
     */
    override fun onResume() {
        super.onResume()

        // Notify listener
        toolbarUpdater?.updateToolbar(if (navType == ButtonPriority.PRIMARY) SessionState.Default else SessionState.Pushed, AppConfig.storeCode)
    }

    /**
     * The login data is read before the request starts, and the callback gets that snapshot
     * together with this fragment.
     */
    fun sendRecoveryEmail() {
        // Get data
        val accountData = PrefsStore.getAppConfig().appLoginData
        progressDialog!!.show()
        rtServiceProvider.rtService.sendRecoveryEmailReset(PrefsStore.getAuthData().recoveryEmailAddress)
            .enqueue(ResetRecoveryCallback(this, accountData))
    }

    /**
     * Shares the flow of sendRecoveryEmail but calls the account-recovery endpoint and uses
     * RecoverAccountCallback.
     */
    fun resendRecoveryEmail() {
        // Get data
        val accountData = PrefsStore.getAppConfig().appLoginData
        progressDialog!!.show()
        rtServiceProvider.rtService.sendAccountRecoveryMessage(PrefsStore.getAuthData().recoveryEmailAddress)
            .enqueue(RecoverAccountCallback(this, accountData))
    }
}
