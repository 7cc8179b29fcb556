package com.torlarel.app.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.doAfterTextChanged
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.coroutines.BaseFragment
import app.login.listeners.DateSetListener
import app.snackbar.SnackbarBuilder
import app.support2.SnackbarHelper
import com.bumptech.glide.Glide
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.dialog.Field
import com.torlarel.app.dialog.ModalData
import app.config4.RouteType
import java.util.Calendar

/**
 * A modal screen the backend describes (GET modal/{view}): image, subject, body, a form of [ModalData.fields]
 * and its action and dismiss buttons. The action button checks the required fields and posts them to the
 * modal's action_route (DialogClickListener); the answer goes to [presenter], and [routeHandler] opens the
 * route of the answer's snackbar button.
 */
class ModalFragment(
    @JvmField var presenter: PostModalCallback? = null,
    @JvmField val modalData: ModalData? = null,
    private val routeHandler: ((Any?) -> Unit)? = null,
) : BaseFragment() {

    /** Each form view and the field it shows, in the form's order. */
    val viewFieldMap = LinkedHashMap<View, Field>()

    /** The values to post, by field name (filled on submit). */
    val itemStates = HashMap<String, String>()

    /** Where a picked piece or field content goes when the modal is a picker. */
    @JvmField var onResult: ((Any?) -> Unit)? = null

    private var actionButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the fragment manager (after a rotation), the modal has lost what it shows and
        // where its answer goes, so it goes.
        if (presenter == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_modal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = modalData
        val image = data?.imageUrl ?: data?.image
        if (image != null) view.findViewById<ImageView>(R.id.modalImage).apply { visibility = View.VISIBLE; Glide.with(this).load(image).into(this) }
        view.findViewById<TextView>(R.id.modalSubject).text = data?.subject
        view.findViewById<TextView>(R.id.modalBody).text = data?.body
        val fields = view.findViewById<LinearLayout>(R.id.modalFields)
        data?.fields.orEmpty().forEach { fields.addView(fieldView(it)) }
        actionButton = view.findViewById<Button>(R.id.modalActionButton).apply {
            text = data?.actionButton ?: data?.buttonText
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(DialogClickListener(this@ModalFragment, 0))
        }
        view.findViewById<Button>(R.id.modalDismissButton).apply {
            text = data?.dismissButton
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(DialogClickListener(this@ModalFragment, 1))
        }
        updateSubmitState()
    }

    /** The view of one field by its type: a check box, a switch, a drop-down, a date, a text input or plain text. */
    private fun fieldView(field: Field): View {
        val context = requireContext()
        when {
            field.type == "checkbox" || field.type == "switch" -> {
                val box = if (field.type == "switch") SwitchCompat(context) else CheckBox(context)
                box.text = field.label ?: field.title
                box.isChecked = field.selected == 1
                viewFieldMap[box] = field
                return box
            }
            field.type == "text" -> return TextView(context).apply {
                val pieces = field.content?.pieces
                if (pieces != null) {
                    // Each piece of the text can be picked (ClickableLinkSpan kind 0).
                    val builder = SpannableStringBuilder()
                    pieces.forEach { piece -> builder.append(piece.text.orEmpty() + piece.separator.orEmpty(), ClickableLinkSpan(0, piece, this@ModalFragment), 0) }
                    text = builder
                    movementMethod = LinkMovementMethod.getInstance()
                } else {
                    text = field.text ?: field.label
                    if (field.content != null) setOnClickListener(DialogContentClickListener(this@ModalFragment, field, 0))
                }
            }
        }
        val layout = TextInputLayout(context)
        layout.hint = field.title ?: field.placeholder
        val input = if (field.dropDown != null) {
            MaterialAutoCompleteTextView(context).apply {
                setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, field.dropDown.mapNotNull { it.label }))
                field.dropDown.firstOrNull { it.selected == true }?.label?.let { setText(it, false) }
            }
        } else TextInputEditText(context)
        layout.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (field.type == "date" && input is TextInputEditText) {
            // A date is picked, not typed, and shown in the field's validation format.
            input.isFocusable = false
            input.inputType = InputType.TYPE_NULL
            input.setOnClickListener {
                val calendar = Calendar.getInstance()
                DatePickerDialog(context, DateSetListener(calendar, field, input, this, 1), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        } else {
            if (input is TextInputEditText) input.setText(field.text)
            input.doAfterTextChanged { layout.error = null; updateSubmitState() }
        }
        viewFieldMap[input] = field
        return layout
    }

    /** The action button is enabled once every field that restricts continuing has a value. */
    fun updateSubmitState() {
        actionButton?.isEnabled = viewFieldMap.none { (view, field) ->
            field.validation?.restrictContinue == true && view is TextView && view !is CheckBox && view.text.isNullOrEmpty()
        }
    }

    /**
     * Posts [itemStates] to the modal's action route. The answer's toast shows as a snackbar (its button
     * opens the answer's route); then the modal closes, unless the answer opens another modal, and the
     * answer goes to [presenter]. A refusal shows the first message of the refused field, or a general one.
     */
    suspend fun submitModal(baseUrl: String, dialog: Dialog?) {
        val response = RtServices.rtService.submitPostModal(baseUrl + modalData?.actionRoute.orEmpty(), itemStates)
        dialog?.cancel()
        if (response is ApiSuccessResponse) {
            // An answer that arrives after the modal closed is dropped.
            if (!isAdded) return
            val data = response.body.getData()
            if (data?.toastText != null) {
                val snackbar = SnackbarBuilder.make(requireActivity().findViewById(R.id.parentContainer), data.toastText, 4000)
                snackbar.prepare()
                if (data.toastButton != null) snackbar.setAction(data.toastButton) { routeHandler?.invoke(data) }
                SnackbarHelper.applyStyle(requireActivity().applicationContext, snackbar)
                snackbar.show()
            }
            if (data?.routeType != RouteType.MODAL.routeType) presenter?.onDismiss()
            presenter?.onPostModalSelected(data)
        } else if (response is ApiErrorResponse) {
            val errors = runCatching { JsonParser.parseString(response.errorBody).asJsonObject.get("errors") }.getOrNull()
            if (errors is JsonObject && errors.size() > 0) {
                val first = errors.get(errors.keySet().first())
                if (first.isJsonArray) Toast.makeText(context, first.asJsonArray[0].asString, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
