package loading

import android.app.Dialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config4.DialogHelper
import app.game.GameFragment
import kotlin.jvm.internal.Ref

/**
 * A screen's loading flag ([kind] 10: the game's Play page, [target]): while it loads, the loading
 * dialog (made once, kept in [dialog]) shows; when it is done, the dialog and the pull-to-refresh
 * spinner go away.
 */
class LoadingStateHandler(val kind: Int, private val dialog: Ref.ObjectRef<Any?>, private val target: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val fragment = target as GameFragment
        if (value == true) {
            val loader = dialog.element as Dialog? ?: DialogHelper.createLoaderDialog(fragment.requireContext(), false).also { dialog.element = it }
            loader?.show()
        } else {
            (dialog.element as Dialog?)?.dismiss()
            (fragment.binding.retryView as SwipeRefreshLayout).isRefreshing = false
        }
    }
}
