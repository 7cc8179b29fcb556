/*
 * Routes clicks from many screens through one View.OnClickListener: each instance stores an
 * integer action code plus an owner and a payload, and onClick casts both to the types that code
 * expects before acting. The two typed constructors fix the code at 9 or 14. The general
 * constructor takes any code, so the caller must pair it with an owner and a payload of matching
 * types, or the casts throw ClassCastException on click. Branches dismiss a dialog and then run a
 * callback, open a URL or a call dialog, build the not-accepted reason dialog, or push a fragment
 * or route; codes without a branch do nothing.
 */
package com.torlarel.app.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.customView.RTToolbarNew
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.Feature
import com.torlarel.app.model.FeaturesData
import com.torlarel.app.model.FeedbackCategory
import com.torlarel.app.model.LocationData
import com.torlarel.app.model.ReceiptData
import app.binding.RewardHeaderBinding
import app.carwash.ReceiptListAdapter
import app.contacts.ContactData
import app.contacts.ContactViewHolder
import app.contacts.ContactsListFragment
import app.activity.callbacks.RedeemCallbacks
import handlers.MultiTypeHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import com.instabug.library.Instabug
import services.ServiceAdapterHelper
import app.storemap.StoreMapFilterFragment
import app.tasks3.AppSuspendLambda
import app.ui3.ViewHierarchyUtils
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.config4.RouteType
import app.config4.SupportTopic
import app.video.preview.VideoPreviewFragment
import app.carwash.ReviewSubscriptionFragment

/**
 * Click listener shared by several screens; [action] selects what a click does
 * with [owner] and [payload].
 */
class ActionClickListener2 : View.OnClickListener {

    /**
     * Selects the onClick branch; it is fixed at construction, so a given instance performs the
     * same kind of action on every click.
     */
    @JvmField
    val action: Int
    /**
     * The types that owner and payload must have depend on action, and nothing checks them until a
     * click casts them.
     */
    @JvmField
    val owner: Any?
    @JvmField
    val payload: Any?

    constructor(payload: LocationData, owner: DialogHostFragmentA) {
        // Code 9 makes onClick cast owner to DialogHostFragmentA and payload to LocationData,
        // which match this constructor's parameter types, so this pairing cannot fail those casts.
        this.action = 9
        this.payload = payload
        this.owner = owner
    }

    /**
     * The binding parameter is accepted but not stored; code 14 needs only the adapter and the
     * receipt item.
     */
    constructor(owner: ReceiptListAdapter, binding: RewardHeaderBinding, payload: ReceiptData.Item) {
        this.action = 14
        this.owner = owner
        this.payload = payload
    }

    /**
     * Nothing here ties action to the runtime types of owner and payload, so a mismatched pair
     * compiles and fails only when the view is clicked.
     */
    constructor(action: Int, owner: Any?, payload: Any?) {
        this.action = action
        this.owner = owner
        this.payload = payload
    }
    /**
     * The view argument is never read; all context comes from the stored fields, so the same
     * instance works on any view. Each branch returns or ends the when, so one click runs at most
     * one branch.
     */
    public override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                // fragment.activity is nullable here, unlike branch 9, which uses requireContext
                // and throws when the fragment is detached.
                val fragment = this.owner as BusinessContactSheet
                DialogHelper.showCallDialog(fragment.activity, (this.payload as LocationData).raw_phone)
                return
            }
            1 -> {
                val dialog = this.owner as Dialog
                val fragment = this.payload as CouponDetailFragment
                // The dialog is dismissed first, so it closes even when the fragment has no
                // tracker and no route opens.
                dialog.dismiss()
                val tracker = fragment.tracker
                if (tracker != null) {
                    tracker.openItemRoute(fragment.feedItem)
                    return
                }
                return
            }
            2 -> {
                val handler = this.owner as MultiTypeHandler
                val alertDialog = this.payload as AlertDialog
                // The alert closes before the browser intent starts; handler.secondary must be a
                // ManageCardFragment or the cast throws.
                alertDialog.dismiss()
                val intent = Intent("android.intent.action.VIEW", Uri.parse("https://www.retailer.example/rewards/sign-up/"))
                (handler.secondary as ManageCardFragment).startActivity(intent)
                return
            }
            3 -> {
                val fragment = this.owner as MenuFragment
                val appConfig = this.payload as AppVersion.AppConfig
                // poweredByUrl is parsed as given; startActivity throws ActivityNotFoundException
                // if no installed app handles the resulting intent.
                fragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse(appConfig.poweredByUrl)))
                return
            }
            4 -> {
                // Reason picker shown when an offer was not accepted
                val fragment = this.owner as RedeemFragment
                val appConfig = this.payload as AppVersion.AppConfig
                // A new Dialog and view tree are built on every click of this listener, using a
                // full-screen translucent theme with the CollapseExpand window animation.
                val dialog = Dialog(fragment.requireContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                dialog.getWindow()?.setWindowAnimations(R.style.CollapseExpand)
                val rootView = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_not_accepted, null)
                val titleView = rootView.findViewById<TextView>(R.id.main_tv)
                val scrollHint = rootView.findViewById<TextView>(R.id.scroll_text)
                val submitButton = rootView.findViewById<Button>(R.id.btn_submit)
                val reasonGroup = rootView.findViewById<RadioGroup>(R.id.rg_reason)
                // Index 1 of getCompoundDrawables is the top drawable, so the layout must give
                // main_tv a top drawable or this call throws NullPointerException.
                titleView.getCompoundDrawables()[1].setColorFilter(Color.parseColor(AppConfig.accentColor), PorterDuff.Mode.SRC_IN)
                // Each option becomes one radio button whose view id is its array index, so a
                // checked id maps straight back to the option's position in not_accepted_options.
                val options = fragment.getResources().getStringArray(R.array.not_accepted_options)
                val states = arrayOf(intArrayOf(16842912), intArrayOf(-16842912))
                // The tint list pairs the first state set with the accent color and the second
                // with the general text color; AppConfig.accentColor must be a string that
                // Color.parseColor accepts.
                val colors = intArrayOf(Color.parseColor(AppConfig.accentColor), fragment.getResources().getColor(R.color.RT_GENERAL_TEXT))
                val scrollView = rootView.findViewById<ScrollView>(R.id.reason_scroller)
                for ((i, option) in options.withIndex()) {
                    val radioButton = LayoutInflater.from(fragment.context).inflate(R.layout.item_radio_button, null) as RadioButton
                    radioButton.setText(option)
                    radioButton.setId(i)
                    radioButton.setButtonTintList(ColorStateList(states, colors))
                    reasonGroup.addView(radioButton)
                }
                // With three options or fewer the scroll hint is hidden. For example, 3 options
                // hide it and 4 leave it visible.
                if (options.size <= 3) {
                    scrollHint.visibility = View.GONE
                }
                // The scroller is given MATCH_PARENT width (-1) and a height of three toolbar
                // heights. For example, a toolbar_height of 56dp yields 168dp.
                scrollView.setLayoutParams(LinearLayout.LayoutParams(-1, (fragment.getResources().getDimension(R.dimen.toolbar_height) * 3.0f).toInt()))
                val container = rootView.findViewById<LinearLayout>(com.instabug.all.R.id.container)
                scrollView.setOnScrollChangeListener(ScrollEdgeListener(container, scrollView, 0))
                val background = submitButton.getBackground()
                (background as GradientDrawable).setColor(Color.parseColor(AppConfig.accentColor))
                val closeButton = rootView.findViewById<Button>(R.id.fl_clickable)
                // This branch only shows the dialog. What submit does is left to
                // RadioSubmitClickListener, which receives the group, the views it may update,
                // appConfig and the dialog.
                submitButton.setOnClickListener(RadioSubmitClickListener(reasonGroup, fragment, submitButton, rootView, closeButton, titleView, appConfig, scrollView, scrollHint, container, dialog, 0))
                closeButton.setOnClickListener(DialogDismissListener(dialog, 1))
                // The content must be set before dialog.findViewById, which searches the installed
                // view tree; dialog_not_accepted must contain rootContainer or dialogRoot is null.
                dialog.setContentView(rootView)
                val dialogRoot = dialog.findViewById<View>(R.id.rootContainer)
                DialogHelper.applyEdgeToEdge(dialog, dialogRoot)
                dialog.show()
                return
            }
            5 -> {
                val dialog = this.owner as Dialog
                val fragment = this.payload as RedeemFragment
                // cancel closes the dialog just as dismiss does, but it also fires any
                // OnCancelListener set on it.
                dialog.cancel()
                // The toast is skipped when the fragment is detached, but ticketListener is still
                // notified.
                if (fragment.activity != null) {
                    Toast.makeText(fragment.requireActivity().applicationContext, "Successfully submitted support ticket", Toast.LENGTH_SHORT).show()
                }
                fragment.ticketListener?.onTicketSubmitted()
                return
            }
            // Same dialog as branch 4, built for RedeemFragment2. The variant arguments are 1 for
            // ScrollEdgeListener and RadioSubmitClickListener, and 2 for DialogDismissListener.
            6 -> {
                // Reason picker shown when an offer was not accepted
                val fragment = this.owner as RedeemFragment2
                val appConfig = this.payload as AppVersion.AppConfig
                val dialog = Dialog(fragment.requireContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                dialog.getWindow()?.setWindowAnimations(R.style.CollapseExpand)
                val rootView = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_not_accepted, null)
                val titleView = rootView.findViewById<TextView>(R.id.main_tv)
                val scrollHint = rootView.findViewById<TextView>(R.id.scroll_text)
                val submitButton = rootView.findViewById<Button>(R.id.btn_submit)
                val reasonGroup = rootView.findViewById<RadioGroup>(R.id.rg_reason)
                titleView.getCompoundDrawables()[1].setColorFilter(Color.parseColor(AppConfig.accentColor), PorterDuff.Mode.SRC_IN)
                val options = fragment.getResources().getStringArray(R.array.not_accepted_options)
                val states = arrayOf(intArrayOf(16842912), intArrayOf(-16842912))
                val colors = intArrayOf(Color.parseColor(AppConfig.accentColor), fragment.getResources().getColor(R.color.RT_GENERAL_TEXT))
                val scrollView = rootView.findViewById<ScrollView>(R.id.reason_scroller)
                for ((i, option) in options.withIndex()) {
                    val radioButton = LayoutInflater.from(fragment.context).inflate(R.layout.item_radio_button, null) as RadioButton
                    radioButton.setText(option)
                    radioButton.setId(i)
                    radioButton.setButtonTintList(ColorStateList(states, colors))
                    reasonGroup.addView(radioButton)
                }
                if (options.size <= 3) {
                    scrollHint.visibility = View.GONE
                }
                scrollView.setLayoutParams(LinearLayout.LayoutParams(-1, (fragment.getResources().getDimension(R.dimen.toolbar_height) * 3.0f).toInt()))
                val container = rootView.findViewById<LinearLayout>(com.instabug.all.R.id.container)
                scrollView.setOnScrollChangeListener(ScrollEdgeListener(container, scrollView, 1))
                val background = submitButton.getBackground()
                (background as GradientDrawable).setColor(Color.parseColor(AppConfig.accentColor))
                val closeButton = rootView.findViewById<Button>(R.id.fl_clickable)
                submitButton.setOnClickListener(RadioSubmitClickListener(reasonGroup, fragment, submitButton, rootView, closeButton, titleView, appConfig, scrollView, scrollHint, container, dialog, 1))
                closeButton.setOnClickListener(DialogDismissListener(dialog, 2))
                dialog.setContentView(rootView)
                val dialogRoot = dialog.findViewById<View>(R.id.rootContainer)
                DialogHelper.applyEdgeToEdge(dialog, dialogRoot)
                dialog.show()
                return
            }
            7 -> {
                val dialog = this.owner as Dialog
                val fragment = this.payload as RedeemFragment2
                // Mirrors branch 5 for RedeemFragment2.
                dialog.cancel()
                if (fragment.activity != null) {
                    Toast.makeText(fragment.requireActivity().applicationContext, "Successfully submitted support ticket", Toast.LENGTH_SHORT).show()
                }
                fragment.ticketListener?.onTicketSubmitted()
                return
            }
            8 -> {
                val fragment = this.owner as AboutFragment
                val category = this.payload as FeaturesData.Attributes.SettingCategory
                // Titles are matched case-insensitively against fixed English strings before type
                // is consulted, so these two titles win whatever their type is.
                if (category.title.equals("Recover Account", true)) {
                    fragment.sendRecoveryEmail()
                    return
                } else if (category.title.equals("Change Recovery Email", true)) {
                    fragment.resendRecoveryEmail()
                    return
                } else {
                    // The matched web view goes into support_container through the child fragment
                    // manager and onto its back stack, so Back pops it.
                    if (category.type.equals(SupportTopic.URL.toString(), true)) {
                        val url = category.url
                        val listener = fragment.toolbarUpdater
                        val webViewFragment = RTWebViewFragment()
                        webViewFragment.url = url
                        webViewFragment.title = ""
                        webViewFragment.sessionListener = listener
                        val transaction = fragment.childFragmentManager.beginTransaction()
                        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
                        transaction.setCustomAnimations(R.anim.activity_slidein_up, R.anim.activity_slideout_up, R.anim.activity_slidein_down, R.anim.activity_slideout_down)
                        transaction.replace(R.id.support_container, webViewFragment, "webview_fragment")
                        transaction.addToBackStack("webview_fragment")
                        transaction.commit()
                        return
                    } else if (category.type.equals("Logout", true)) {
                        // Sign-out only shows a confirmation sheet here; nothing is signed out
                        // inside this branch.
                        val confirmationDialog = LoginBottomSheet("Sign out of the app?", fragment.getString(R.string.sign_out_confirmation), "Sign Out", "", ServiceAdapterHelper(fragment, 8))
                        confirmationDialog.show(fragment.childFragmentManager, confirmationDialog.tag)
                        return
                    } else if (category.type.equals("delete", true)) {
                        (fragment.requireActivity() as MainActivity).openRoute("deleteAccount")
                        return
                    } else if (category.type.contains("manage_accounts") || category.type.contains("notification_preferences")) {
                        val pageId = category.type
                        val activity = fragment.requireActivity() as MainActivity
                        activity.openFeature(Feature(pageId, RouteType.PAGE.getRouteType()), null)
                    }
                }
            }
            9 -> {
                val location = this.payload as LocationData
                val fragment = this.owner as DialogHostFragmentA
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached.
                DialogHelper.showCallDialog(fragment.requireContext(), location.raw_phone)
                return
            }
            10 -> {
                val fragment = this.owner as StoreDirectoryFragment
                DialogHelper.showCallDialog(fragment.activity, (this.payload as LocationData).raw_phone)
                return
            }
            // Kind 11 (hide the keyboard and go back from the car-wash review) is built by no caller:
            // the review screen's own listeners do it.
            12 -> {
                val fragment = this.owner as AboutFragment2
                val category = this.payload as FeedbackCategory
                // The title is checked first, so this category opens the Instabug reporter
                // whatever its type is.
                if (category.title.equals("App Crash or Glitch", true)) {
                    Instabug.show()
                    return
                } else if (category.type.equals(SupportTopic.URL.toString(), true)) {
                    val url = category.url
                    val listener = fragment.navigationListener
                    val webViewFragment = RTWebViewFragment()
                    webViewFragment.url = url
                    webViewFragment.title = ""
                    webViewFragment.sessionListener = listener
                    // Uses the fragment's own pushFragment rather than building a transaction here
                    // as branch 8 does.
                    fragment.pushFragment(webViewFragment, "webview_fragment")
                    return
                } else if (category.type.equals("Logout", true)) {
                    val confirmationDialog = LoginBottomSheet("Sign out of the app?", fragment.getString(R.string.sign_out_confirmation), "Sign Out", "", ServiceAdapterHelper(fragment, 8))
                    confirmationDialog.show(fragment.childFragmentManager, confirmationDialog.tag)
                    return
                } else {
                    // Every other category, including unknown types, opens SupportFragment seeded
                    // with the category, its options and its title, tagged with the class name.
                    val supportListener = fragment.analytics
                    val supportFragment = SupportFragment()
                    supportFragment.analytics = supportListener
                    supportFragment.issueOptions = category.options
                    supportFragment.selectedCategory = category
                    supportFragment.issueTitle = category.title
                    fragment.pushFragment(supportFragment, SupportFragment::class.java.getName())
                    return
                }
            }
            // Kind 13 (the feedback SDK's recording button) is built only by the SDK's copy, which
            // stays out.
            14 -> {
                val adapter = this.owner as ReceiptListAdapter
                val item = this.payload as ReceiptData.Item
                // The item was fixed when this listener was built, so each row needs its own
                // instance.
                adapter.actionListener.showDialog(item)
                return
            }
            15 -> {
                val fragment = this.owner as ReviewSubscriptionFragment
                val dialog = this.payload as Dialog
                // Dismissed first, so the dialog closes no matter how submitSubscription turns
                // out.
                dialog.dismiss()
                fragment.submitSubscription()
                return
            }
            // Kind 16 (reset the route map's search) is built by no caller: StoreNavigationMapFragment's
            // own listeners do it.
            17 -> {
                val fragment = this.owner as StoreMapFilterFragment
                @Suppress("UNCHECKED_CAST")
                val filters = this.payload as MutableMap<String, HashMap<Int, Boolean>>
                // The store number is read from the input at click time, while the filter map is
                // held by reference, so changes made to it before the click are included.
                // storeNumberInput must be an EditText or the cast throws.
                fragment.viewModel.applyFilters((fragment.binding.storeNumberInput as EditText).getText().toString(), filters)
                // Leaves the filter screen through the back dispatcher, which also runs any
                // registered back callbacks.
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                return
            }
            18 -> {
                val holder = this.owner as ContactViewHolder
                val contact = this.payload as ContactData
                val contactsListFragment = holder.listener.target as ContactsListFragment
                // Launched in the fragment's lifecycleScope, so the work is cancelled when that
                // lifecycle is destroyed; the holder's listener target must be a
                // ContactsListFragment.
                contactsListFragment.lifecycleScope.launch(block = AppSuspendLambda(contactsListFragment, contact, null, 15) as suspend CoroutineScope.() -> Unit)
                return
            }
            // Kinds 19, 23 and 24 are built by no caller here.
            20 -> {
                val sheet = this.owner as Dialog
                val confirm = this.payload as ActionCallback
                // The sheet is dismissed before the confirm action runs, so it closes even if
                // onConfirm throws.
                sheet.dismiss()
                confirm.onConfirm()
                return
            }
            21 -> {
                val sheet = this.owner as Dialog
                // With a null payload the sheet still closes and onConfirm is skipped.
                val resultListener = this.payload as DialogResultListener?
                sheet.dismiss()
                resultListener?.onConfirm()
                return
            }
            22 -> {
                val dialog = this.owner as Dialog
                val callbacks = this.payload as RedeemCallbacks
                // The dialog is dismissed before the callbacks run, so it closes even if
                // onConfirm throws.
                dialog.dismiss()
                callbacks.onConfirm()
                return
            }
            25 -> {
                val toolbar = this.owner as RTToolbarNew
                // A null header passes null to onRightActionClick rather than skipping the call. A
                // toolbarListener not yet set throws UninitializedPropertyAccessException.
                val headerData = this.payload as com.torlarel.app.model.HeaderData?
                toolbar.toolbarListener.onRightActionClick(headerData?.right)
                return
            }
            26 -> {
                val fragment = this.owner as VideoPreviewFragment
                val muteBox = this.payload as CheckBox
                // Checked sets volume 0.0 (muted) and unchecked sets 1.0 (full). player!! throws
                // NullPointerException if the player is null at click time.
                fragment.player!!.volume = if (muteBox.isChecked) 0.0f else 1.0f
                return
            }
            // Kinds 27 (toolbar navigator), 28 (pay at pump) and the rest are built by no caller:
            // those views set their own listeners.
            else -> return
        }
    }
}
