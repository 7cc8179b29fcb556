/*
 * Builds a form at runtime from the loyalty configuration's registration template. Each template
 * field becomes either a radio group (type "map_list_object") or a text input, and fields records
 * it against its Field. Every check or text change calls updateContinueState, which sets whether
 * Continue is enabled. Date fields are filled by a DatePickerDialog rather than typed.
 * ClickHandler 8 handles the Continue tap.
 */
package com.torlarel.app.login.v3

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.config4.AppConfig
import app.coroutines.ClickHandler
import app.config4.PrefsStore
import android.app.DatePickerDialog
import app.login.listeners.DateSetListener
import app.login.listeners.DialogShowListener
import app.login.listeners.ErrorClearListener
import java.util.Calendar
import app.login.ui2.LoginViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.dialog.Field

/**
 * The account form after the code (v3) or when the backend asks for it (v4): the fields of the
 * loyalty configuration's registration template, the recovery email among them.
 */
class RecoveryEmailFragment : Fragment() {
    val args: RecoveryEmailFragmentArgs by navArgs()

    val viewModel: LoginViewModel by activityViewModels()

    /** Each input of the form with the field it stands for, in the order shown. */
    val fields = LinkedHashMap<View, Field>()

    /**
     * This is set at the end of onViewCreated. The listeners added earlier only fire on later user
     * input, so they never reach it before it is set.
     */
    lateinit var continueButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_recovery_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs again when the view is recreated, so views from the old layout must
        // not keep holding Continue back.
        fields.clear()
        val template = PrefsStore.getLoyaltyConfig()?.registrationTemplate
        view.findViewById<TextView>(R.id.title).text = template?.titleCopy
        view.findViewById<TextView>(R.id.description).text = template?.descriptionCopy
        val container = view.findViewById<LinearLayout>(R.id.fieldsContainer)
        // With no template or no fields, nothing is built, fields stays empty, and all() makes
        // Continue enabled.
        template?.fields?.forEach { field ->
            if (field.type == "map_list_object") {
                // One button a choice; its tag is the value sent.
                val group = RadioGroup(requireContext())
                field.list?.forEach { item ->
                    group.addView(RadioButton(requireContext()).apply { id = View.generateViewId(); text = item.label; tag = item.value })
                }
                group.setOnCheckedChangeListener { _, _ -> updateContinueState() }
                container.addView(group)
                // The group, not each button, is the key, so the check reads its
                // checkedRadioButtonId.
                fields[group] = field
            } else {
                val layout = TextInputLayout(requireContext())
                layout.hint = field.placeholder ?: field.title
                val input = TextInputEditText(layout.context)
                layout.addView(input)
                if (field.type == "date") {
                    // A date is picked, not typed; DateSetListener writes it in the field's format.
                    val calendar = Calendar.getInstance()
                    val picker = DatePickerDialog(requireContext(), DateSetListener(calendar, field, input, this, 0),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                    // With focus off, no keyboard opens; a tap shows the picker instead.
                    input.isFocusable = false
                    input.setOnClickListener(DialogShowListener(picker, 0))
                } else {
                    input.setOnClickListener(ErrorClearListener(layout, 0))
                }
                input.doAfterTextChanged { updateContinueState() }
                container.addView(layout)
                // The input, not its layout, is the key, because updateContinueState reads the
                // text from it.
                fields[input] = field
            }
        }
        continueButton = view.findViewById(R.id.btnContinue)
        (continueButton.background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
        continueButton.text = template?.submitButton
        continueButton.setOnClickListener(ClickHandler(this, 8))
        // This runs once with every input empty. For example, one field with restrictContinue true
        // leaves Continue disabled until it is answered.
        updateContinueState()
    }

    /** Continue is on once every field that holds it back has an answer. */
    fun updateContinueState() {
        // A field passes if restrictContinue is null or false. Otherwise a group needs a checked
        // button and a text input needs non-empty text. With fields A (unrestricted, empty) and B
        // (restricted, "x"), Continue is enabled.
        continueButton.isEnabled = fields.all { (view, field) ->
            field.validation?.restrictContinue != true ||
                if (view is RadioGroup) view.checkedRadioButtonId != View.NO_ID else view !is TextView || view.text.isNotEmpty()
        }
    }
}
