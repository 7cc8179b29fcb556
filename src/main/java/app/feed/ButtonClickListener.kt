package app.feed

import android.app.Dialog
import com.torlarel.app.dialog.ViewImageDialog

/**
 * Dismiss action of the full-screen comment image ([kind] 21, from TypedClickListener 14): the
 * viewer's dismiss button closes the dialog that holds it.
 */
class ButtonClickListener(@JvmField val target: Any?, @JvmField val kind: Int) : ViewImageDialog.OnDismissListener {
    override fun onDismiss() {
        (target as Dialog).dismiss()
    }
}
