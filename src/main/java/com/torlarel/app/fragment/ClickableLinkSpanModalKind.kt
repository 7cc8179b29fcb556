// ClickableLinkSpan's kind 0 (a modal's selectable Piece), moved out of ClickableLinkSpan.kt
// verbatim: its tap closes the ModalFragment (missing from the tree) that built the span, and it
// goes back into ClickableLinkSpan.onClick with that screen. Kept out of the build
// (excluded-sources.txt).
package com.torlarel.app.fragment

// ClickableLinkSpan.kt, first-commit lines of onClick's kind 0:
            0 -> {
                val textView = view as TextView
                // Clears the selection left by the tap; the text must be Spannable or the cast
                // throws.
                Selection.setSelection((textView.text as Spannable), 0)
                textView.invalidate()
                val modalFragment = this.payload2 as ModalFragment
                // The modal is closed first, then the chosen Piece goes to onResult if one is set.
                modalFragment.requireActivity().onBackPressed()
                val onResult = modalFragment.onResult
                if (onResult != null) {
                    onResult.invoke(this.payload1 as Piece)
                }
            }

