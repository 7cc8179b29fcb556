/*
 * A one-argument function whose id picks the action. Id 9 requests a review flow from the
 * ReviewManager when the value is true and attaches MultiTypeCallback(0, manager, fragment) to the
 * task. Id 10 shows or cancels a loader dialog for a GameFragment and sets its refresh indicator
 * to the same flag. Other ids do nothing, and each cast fails if the arguments do not match the
 * id.
 */
package credentials.flow

import android.app.Dialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config4.DialogHelper
import app.feed.MultiTypeCallback
import app.game.GameFragment
import app.feed.DiscountListFragment
import com.google.android.play.core.review.ReviewManager
import kotlin.jvm.internal.Ref

class CredentialCallback(
    val id: Int,
    val second:Any?,
    val first:Any?
):Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        return when(id){
            9->{
                val c=this.second as ReviewManager
                val callback=this.first as DiscountListFragment
                if (value as Boolean) {
                    val task=c.requestReviewFlow()
                    task.addOnCompleteListener(MultiTypeCallback(0, c, callback))
                }
                Unit
            }
            10->{
                // The shared ObjectRef keeps the dialog created on a true call, so a later false
                // call cancels that same dialog.
                val dialog=this.second as Ref.ObjectRef<Dialog?>
                val app=this.first as GameFragment
                val showDialog=value as Boolean
                if(showDialog){
                    dialog.element= DialogHelper.createLoaderDialog(app.requireContext(),true)
                } else {
                    dialog.element?.cancel()
                }
                (app.binding.retryView as SwipeRefreshLayout).isRefreshing=showDialog
                Unit
            }
            else -> Unit
        }
    }
}
