package common

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A dialog with an icon, a title and a message; [positiveText] closes it and runs [onPositive],
 * [negativeText] (when given) only closes it.
 */
fun showDialog(
    context: Context,
    icon: Int,
    title: String,
    message: String,
    positiveText: String,
    negativeText: String?,
    onPositive: () -> Unit,
) {
    val builder = MaterialAlertDialogBuilder(context)
        .setIcon(icon)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positiveText) { _, _ -> onPositive() }
    if (negativeText != null) builder.setNegativeButton(negativeText, null)
    builder.show()
}
