/*
 * Runs one of many click behaviours, chosen by the integer `type` given at construction, against
 * `obj`. Each branch casts `obj` to the exact class it expects, so a mismatched pair throws
 * ClassCastException only when the click happens. Branches navigate, dismiss dialogs or close
 * screens, validate form input, build confirmation dialogs, or launch SuspendTask, UiTask or
 * FeedItemOpenCoroutine in a fragment's lifecycle scope. Any `type` without its own branch,
 * including the listed library kinds, falls to `else` and needs `obj` to be a Fragment. The
 * handler keeps no state of its own beyond the two constructor values.
 */
package app.coroutines

import android.app.AlertDialog
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import app.tasks.SuspendTask
import kotlinx.coroutines.launch
import com.torlarel.app.fragment.FeedItemOpenCoroutine

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.PinEntryEditText
import com.torlarel.app.fragment.AppInfoFragment
import com.torlarel.app.fragment.CarWashBottomSheetDialog
import com.torlarel.app.fragment.DialogHostFragmentA
import com.torlarel.app.fragment.NearbyStoreBottomSheet
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.fragment.SubmitCommentFragment
import com.torlarel.app.login.v2.IntroRegisterFragment
import com.torlarel.app.login.v3.OtpVerificationFragment
import com.torlarel.app.login.v3.RecoveryEmailFragment
import com.torlarel.app.dialog.Field

import app.config4.PrefsStore
import app.binding.ItemLayoutBinding
import app.carwash.ReviewSubscriptionFragment
import app.carwash.SubscriptionCallbacks
import app.contacts.ContactsListFragment
import app.quavitro.MultiRoleHandler
import com.torlarel.app.fragment.ActionClickListener2
import com.torlarel.app.fragment.DialogDismissListener
import com.torlarel.app.fragment.LoginBottomSheet
import com.torlarel.app.fragment.RedeemFragment
import app.config4.AppConfig
import app.config4.DialogHelper
import app.ui3.ViewHierarchyUtils

import java.util.Locale

/**
 * Click listener shared by many screens; [type] selects the handler and [obj] is the object it acts on.
 */
class ClickHandler(val obj: Any, val type: Int) : View.OnClickListener {
    /**
     * The clicked view `v` is ignored by every branch except 26, which passes it on unchanged.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // requireView throws IllegalStateException when the fragment has no view, for
                // example after its view has been destroyed.
                Navigation.findNavController((obj as IntroRegisterFragment).requireView())
                    .navigate(R.id.action_introRegisterFragment_to_loginSignUpMainFragment)
            }
            // Kinds 1-5 (media3's player controls and track menus), 9 (the date picker), 6, 19, 23 and
            // 27 (the feedback SDK's consent list, recording button and survey activity) are library
            // bodies that no caller here builds (the SDK's copies stay out): the served libraries run
            // their own. Kind 13 is built by no caller either.
            7 -> {
                (obj as OtpVerificationFragment).apply {
                    // The loader dialog is created here and handed to the task together with the
                    // fragment. Launching in viewLifecycleOwner's scope cancels the task when the
                    // fragment's view is destroyed.
                    val showProgress = DialogHelper.createLoaderDialog(requireContext(), true)
                    viewLifecycleOwner.lifecycleScope.launch(block = SuspendTask(this, showProgress, null, 6))
                }
            }
            8 -> {
                (obj as RecoveryEmailFragment).apply {
                    // Gathers field name to value pairs for the task. The first field that fails
                    // validation ends the whole click.
                    val dataMap = HashMap<String, String>()

                    // Every key must be a View and every value a Field, or the casts below throw.
                    fields.forEach { entry ->
                        val view = entry.key as View
                        val data = entry.value as Field
                        when (view) {
                            is TextInputEditText -> {
                                // Only required fields are checked. Text from non-required fields
                                // is still copied into the map.
                                val validation = data.validation
                                if (validation != null && validation.required) {
                                    val pattern = validation.value
                                    // The type is compared to "regex" ignoring case, and
                                    // Regex.matches needs the whole text to match. With pattern
                                    // "\\d{4}", "1234" passes and "12345" fails. Without a
                                    // pattern, or with another type, any non-empty text passes.
                                    val valid = if (validation.type.equals("regex", true) && pattern != null) {
                                        Regex(pattern).matches(view.text.toString())
                                    } else {
                                        view.text.toString().isNotEmpty()
                                    }
                                    if (!valid) {
                                        (view.parent.parent as TextInputLayout).error = validation.requiredAlert
                                        return
                                    }
                                }
                                // A field with a null name is still validated, but its text is not
                                // sent.
                                data.name?.let { dataMap[it] = view.text.toString() }
                            }
                        }
                        // This second `when` runs for every field, whatever the first one did.
                        when (data.type) {
                            "map_list_object" -> {
                                when (view) {
                                    is RadioGroup -> {
                                        val fieldName = data.name
                                        // An id of -1 means no button is checked, and the field is
                                        // then left out of the map.
                                        if (view.checkedRadioButtonId != -1 && fieldName != null) {
                                            // first throws NoSuchElementException if no child has
                                            // the checked id. The child's tag, turned into a
                                            // string, becomes the value.
                                            dataMap[fieldName] =
                                                view.children.first { it.id == view.checkedRadioButtonId }.tag.toString()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only after every field has passed, so the task always gets a fully
                    // checked map.
                    viewLifecycleOwner.lifecycleScope.launch(block = SuspendTask(this, dataMap, null, 8))
                }
            }
            10 -> {
                (obj as RewardsContainerFragment).activity!!.onBackPressed()
            }
            11 -> {
                (obj as AlertDialog).dismiss()
            }
            12 -> {
                (obj as NearbyStoreBottomSheet).dismiss()
            }
            14 -> {
                (obj as RedeemFragment).let {
                    // The coroutine is bound to the fragment's lifecycle scope, not to its view's.
                    it.lifecycleScope.launch(block = FeedItemOpenCoroutine(it, null))
                }
            }
            15 -> {
                (obj as AppInfoFragment).let {
                    it.lifecycleScope.launch(block = UiTask(it, null, 4))
                }
            }
            16 -> (obj as CarWashBottomSheetDialog).dismiss()

            17 -> {
                (obj as DialogHostFragmentA).run {
                    // The store's coordinates are converted to Double before the dialog is shown.
                    DialogHelper.showStoreDialog(
                        storeData.latitude.toDouble(),
                        storeData.longitude.toDouble(),
                        requireContext()
                    )
                }
            }
            18 -> {
                (obj as SubmitCommentFragment).run {
                    // An empty comment shows a toast and stops. A comment of only spaces is not
                    // empty, so it goes on.
                    if ((requireBinding().commentInput as EditText).text.toString().isEmpty()) {
                        Toast.makeText(activity, "Please insert comment", Toast.LENGTH_SHORT).show()
                    } else {
                        // The keyboard is hidden before the submit task is launched.
                        ViewHierarchyUtils.hideKeyboard(
                            requireContext(),
                            requireBinding().commentInput as EditText
                        )
                        lifecycleScope.launch(block = UiTask(this, null, 5))
                    }
                }
            }
            20 -> {
                val sheet = obj as ReviewSubscriptionFragment
                // The action is chosen from the button's label, lowercased with the default locale
                // and checked for "change", then "cancel", then "purchase". "Cancel Package" takes
                // the cancel branch. A label containing both "change" and "cancel" takes the
                // change branch. A label with none of the three words does nothing.
                if ((sheet.binding.valueView as Button).text.toString().lowercase(Locale.getDefault()).contains("change")) {
                    // carWash!! throws when the app config has no car wash section.
                    // MultiRoleHandler(sheet, 7) receives the sheet's choice.
                    val confirmSheet = LoginBottomSheet(
                        PrefsStore.getAppConfig().carWash!!.changePackageSubject,
                        PrefsStore.getAppConfig().carWash!!.changePackageCopy,
                        PrefsStore.getAppConfig().carWash!!.changePackageConfirmButton,
                        PrefsStore.getAppConfig().carWash!!.changePackageCancelButton,
                        MultiRoleHandler(sheet, 7)
                    )
                    // Shown on the child fragment manager, so the confirmation sheet is tied to
                    // this sheet's lifecycle.
                    confirmSheet.show(sheet.childFragmentManager, confirmSheet.tag)
                } else if ((sheet.binding.valueView as Button).text.toString().lowercase(Locale.getDefault()).contains("cancel")) {
                    // context!! throws if the sheet is detached when clicked.
                    val dialog = Dialog(sheet.context!!, R.style.FullScreenDialog)
                    dialog.setContentView(R.layout.dialog_confirm_redeem)
                    // Edge-to-edge is applied after setContentView, because the root container
                    // only exists once the layout is inflated.
                    DialogHelper.applyEdgeToEdge(dialog, dialog.findViewById<View>(R.id.rootContainer))
                    dialog.window!!.setWindowAnimations(R.style.CollapseExpand)
                    // The dialog is shown first and filled in afterwards. findViewById already
                    // works once the content view is set.
                    dialog.show()

                    dialog.findViewById<TextView>(R.id.tv).text =
                        PrefsStore.getAppConfig().carWash!!.cancelPackageSubject
                    dialog.findViewById<TextView>(R.id.tv_instr).text =
                        PrefsStore.getAppConfig().carWash!!.cancelPackageCopy

                    val confirmButton = dialog.findViewById<Button>(R.id.btn_redeem)
                    confirmButton.text = PrefsStore.getAppConfig().carWash!!.cancelPackageConfirmButton
                    // Color.parseColor throws IllegalArgumentException if the configured primary
                    // colour is not a valid colour string.
                    confirmButton.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(AppConfig.primaryColor))

                    val dismissButton = dialog.findViewById<Button>(R.id.dismiss)
                    dismissButton.text = PrefsStore.getAppConfig().carWash!!.cancelPackageCancelButton

                    // INVISIBLE hides the address block but keeps its space in the layout.
                    dialog.findViewById<View>(R.id.store_address_container).visibility = View.INVISIBLE
                    dialog.findViewById<ImageView>(R.id.icon_confirm).run {
                        setImageResource(R.drawable.ic_car_wash_bubbles)
                        setColorFilter(Color.parseColor(AppConfig.primaryColor))
                    }

                    // The confirm button hands both the sheet and the dialog to
                    // ActionClickListener2 kind 15. The dismiss button only gets the dialog.
                    confirmButton.setOnClickListener(ActionClickListener2(15, sheet, dialog))
                    dismissButton.setOnClickListener(DialogDismissListener(dialog, 3))
                } else if ((sheet.binding.valueView as Button).text.toString().lowercase(Locale.getDefault()).contains("purchase")) {
                    // This is the purchase label's action, taken without any confirmation dialog.
                    sheet.submitSubscription()
                }
            }
            21 -> {
                // subscriptionListener!! throws NullPointerException if no listener is set on the
                // fragment.
                val mObj = (obj as SubscriptionCallbacks)
                // Without loaded data a null URL is passed.
                mObj.fragment.subscriptionListener!!.onStatusMessage(
                    mObj.subscriptionRef.element?.paymentConfigurationUrl
                )
            }
            // Works for any DialogFragment, with no check of which one it is.
            22 -> (obj as DialogFragment).dismiss()
            // Asks for the contacts read permission through the fragment's registered launcher.
            24 -> (obj as ContactsListFragment).permissionLauncher.launch("android.permission.READ_CONTACTS")
            // Clears a shown validation error from the item's input layout.
            25 -> ((obj as ItemLayoutBinding).firstView as TextInputLayout).error = null
            26 -> {
                (obj as PinEntryEditText).run {
                    // The cursor moves to the end before the click is forwarded; a null
                    // onClickListener gets nothing.
                    setSelection(text!!.length)
                    // The PIN field's own listener receives the original clicked view.
                    onClickListener?.onClick(v)
                }
            }
            // Kind 28 (the rewards slider's tap) stands in ClickHandlerOtherVersion.kt.
            // 29 and the rest: the video preview's close.
            else -> (obj as Fragment).activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
