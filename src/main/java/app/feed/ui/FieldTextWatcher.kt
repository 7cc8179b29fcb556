/*
 * A TextWatcher whose behaviour is chosen by i, with result and formData cast to different types
 * in each mode. Modes 0 and 2 copy the typed text into the holder's dataToSend under the field's
 * name. Mode 1 maps the text to the value of the matching input option and may pass that value on.
 * Any other i, once the text has changed, sends a Places autocomplete query for the text.
 */
package app.feed.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.torlarel.app.dialog.Field
import app.storemap.StoreNavigationMapFragment
import app.dispatch3.LambdaDispatcher
import app.feed.ButtonClickListener
import app.task2.CompletionListener

internal class FieldTextWatcher(
    val i: Int,
    val result: Any,
    val formData: Any,
) : TextWatcher {

    /**
     * No mode does anything before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (i) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            else -> Unit
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (i) {
            0 -> {
                val field = result as Field
                if (field.name != null) {
                    (formData as DialogFieldViewHolder).dataToSend[field.name] = s.toString()
                }
            }
            1 -> {
                val holder = formData as DialogFieldViewHolder
                val field = result as Field
                if (field.name != null) {
                    // Options are matched by label; if no label equals the text, selectedValue is
                    // null and toString() stores the string "null".
                    val selectedValue = field.content
                        ?.inputOptions
                        ?.firstOrNull { it.label == s.toString() }
                    holder.dataToSend[field.name] = selectedValue?.value.toString()

                    // Only fields with saveState true pass the selected value on to loadContent.
                    if (field.content?.saveState == true) {
                        holder.loadContent(field.content, selectedValue?.value.toString())
                    }
                }
            }
            2 -> {
                val field = result as Field
                if (field.name != null) {
                    (formData as DialogFieldViewHolder).dataToSend[field.name] = s.toString()
                }
            }
            else -> Unit
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (i) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            else -> {
                // A request is sent only for two or more characters, so single-letter input sends
                // nothing; results are limited to the US.
                if (s.toString().length >= 2) {
                    val fragment = result as StoreNavigationMapFragment
                    val adapter = formData as ArrayAdapter<*>
                    val request = FindAutocompletePredictionsRequest.builder()
                        .setQuery(s.toString())
                        .setRegionCode("US")
                        .setCountries("US")
                        .build()
                    // On success, the predictions go to a listener built around the fragment and
                    // the adapter; on failure, a separate listener is called.
                    fragment.placesClient.findAutocompletePredictions(request)
                        .addOnSuccessListener(ButtonClickListener(LambdaDispatcher(27, fragment, adapter), 5))
                        .addOnFailureListener(CompletionListener(5))
                }
            }
        }
    }
}
