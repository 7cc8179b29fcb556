/*
 * Decides whether the current input satisfies every required section. It returns false at the
 * first visible required configuration section whose selection list is empty, or the first
 * required comments section whose text is empty. caseIndex 0 and every other index run the same
 * two checks.
 */
package app.ordering.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torlarel.app.ordering.models.Section

class RequiredSectionsCheck(
    private val uiState: OrderItemUiState,
    private val commentsState: MutableState<TextFieldValue>,
    private val caseIndex: Int
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        var valid = true
        // A null data or sections list gives zero iterations, so the result is true.
        for (i in 0 until (uiState.data?.sections?.size ?: 0)) {

            val section: Section? = uiState.data?.sections?.get(i)
            when (caseIndex) {
                0 -> {
                    if (section?.type == "configuration" && section.isVisible) {

                        if (section.configuration?.required == true) {
                            // Only an empty list fails. A missing entry or a null map gives null,
                            // which is not 0, so the check passes. For example, an id mapped to
                            // emptyList() fails, but an absent id passes.
                            if (uiState.configIdSelectionsMap?.get(section.id)?.size == 0) {
                                valid = false
                                break
                            }

                        }

                    }
                    // Comments sections are checked regardless of their visibility. A required
                    // comment with empty text fails.
                    if (section?.type == "comments" && section.comments?.required == true && commentsState.value.text.length == 0) {
                        valid = false
                        break
                    }
                }
                else -> {
                    if (section?.type == "configuration" && section.isVisible) {

                        if (section.configuration?.required == true) {
                            if (uiState.configIdSelectionsMap?.get(section.id)?.size == 0) {
                                valid = false
                                break
                            }

                        }

                    }
                    if (section?.type == "comments" && section.comments?.required == true && commentsState.value.text.length == 0) {
                        valid = false
                        break
                    }

                }
            }

        }
        return valid

    }
}
