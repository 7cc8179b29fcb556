/*
 * Handles taps on a ModalFragment's buttons. callbackType 0 validates and submits the form; any
 * other value dismisses the modal. On submit, it walks fragment.viewFieldMap, checks the required
 * fields, and writes each field's value into fragment.itemStates under the field's name. It then
 * adds the modal id and launches fragment.submitModal with a loader dialog and the base URL.
 * Validation stops at the first invalid field, so values from fields visited earlier in the map's
 * iteration stay in itemStates.
 */
package com.torlarel.app.fragment

import app.api.RtServices
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.config4.DialogHelper
import app.ui3.ViewHierarchyUtils
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torlarel.app.dialog.Field
import com.torlarel.app.model.RouteInfo
import kotlinx.coroutines.launch

/**
 * callbackType selects the behaviour: 0 submits, and every other value dismisses.
 */
class DialogClickListener (val fragment: ModalFragment, val callbackType: Int ) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (callbackType) {
            0 -> {
                val activity = fragment.requireActivity()
                val data = fragment.modalData
                val itemStates = fragment.itemStates
                // The keyboard is hidden only when a view has focus, which avoids the !! on a null
                // focus.
                if (activity.currentFocus != null) {
                    ViewHierarchyUtils.hideKeyboard(activity, activity.currentFocus!!)
                }
                fragment.viewFieldMap.forEach { (view: View, field: Field) ->
                    // EditText
                    if (view is EditText) {
                        var valid = true
                        // Checks run only when validation is marked required. The "regex" type,
                        // when it has a value, must match the whole text: a pattern of five digits
                        // accepts "12345" but rejects "1234" and "12345a". Any other type only
                        // rejects empty text.
                        if (field.validation != null && field.validation.required) {

                            if (field.validation.type.equals("regex", true)
                                && field.validation.value != null
                            ) {
                                val value =
                                    Regex(field.validation.value).matches(view.text.toString())
                                if(!value) {
                                    valid = false
                                }
                            } else if(view.text.toString().isEmpty()) {
                                valid = false
                            }

                            // The error is placed on the TextInputLayout expected two parents
                            // above the EditText; a different nesting makes the cast throw. The
                            // return leaves onClick, so nothing is submitted and no loader dialog
                            // is created.
                            if (!valid) {
                                (view.parent.parent as TextInputLayout).error = field.validation.requiredAlert
                                return
                            }
                        }
                        // Plain text inputs store their raw text, but only when the field has a
                        // name.
                        if (view is TextInputEditText) {
                            if (field.name != null) {
                                itemStates.put(field.name, view.text.toString())
                            }
                        } else if (view is MaterialAutoCompleteTextView) {
                            // A dropdown stores the id of the option whose label equals the shown
                            // text. It checks field.dropDown first, then the "input_item" content
                            // options, which supply their value. If nothing matches, the raw text
                            // is stored. For example, "Blue" with option id "3" stores "3", while
                            // "Teal" matching no option stores "Teal".
                            var dropDownItemId: String? = null
                            if (field.dropDown != null) {
                                val _option = field.dropDown.firstOrNull { it.label == view.text.toString() }
                                dropDownItemId = _option?.id
                            } else if (field.type == "input_item" && field.content?.inputOptions != null) {
                                val _option = field.content.inputOptions.firstOrNull { it.label == view.text.toString() }
                                dropDownItemId = _option?.value
                            }
                            if (dropDownItemId == null) {
                                dropDownItemId = view.text.toString()
                            }
                            if (field.name != null) {
                                itemStates.put(field.name, dropDownItemId)
                            }
                        }
                    }

                    // Checkboxes and switches store "true" or "false"; they are not EditTexts, so
                    // required validation never applies to them.
                    if (view is CompoundButton && field.name != null) {
                        itemStates.put(field.name, view.isChecked.toString())
                    }

                    // -1 means no radio button is checked, and then nothing is stored for this
                    // field.
                    if (field.type == "map_list_object" && view is RadioGroup && view.checkedRadioButtonId != -1) {
                        val radioId = (view.checkedRadioButtonId)
                        if (field.name != null) {
                            val itemParent = view as ViewGroup
                            // The checked child's tag is stored. first throws
                            // NoSuchElementException if the checked id does not belong to a direct
                            // child of the group.
                            radioId.let { id ->
                                itemParent.children.first { it.id == id }.let {
                                    itemStates.put(field.name, it.tag.toString())
                                }
                            }
                        }
                    }
                }
                val mDialog = DialogHelper.createLoaderDialog(fragment.requireContext(), true)

                // Written after all fields, so it replaces any value from a field named "id".
                if (data?.id != null) {
                    itemStates.put("id", data.id)
                }
                // Base URL without its trailing slash
                val baseUrl = RtServices.baseUrl().removeSuffix("/")
                // The coroutine is tied to the fragment's lifecycle and is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.submitModal(
                        baseUrl,
                        mDialog
                    )
                }
            }
            else -> {
                // The dismiss route is sent to the presenter when one exists.
                if (fragment.presenter != null) {
                    fragment.presenter?.onRouteSelected(
                        RouteInfo(fragment.modalData?.dismissRoute, fragment.modalData?.dismissRouteType))
                }
                // Back navigation happens only when no route type is set; a typed route is left to
                // the presenter alone.
                if (fragment.modalData?.dismissRouteType == null) {
                    fragment.requireActivity().onBackPressed()
                }
            }
        }
    }

}
