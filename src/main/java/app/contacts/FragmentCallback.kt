/*
 * Routes values for ContactsListFragment to one branch chosen by kind: 0 updates the contact list,
 * 1 toggles the progress view, 2 sends an SMS, 3 shows a snackbar, and any other kind handles a
 * picked number. Each branch casts the value to the type it expects, so a value of the wrong type
 * throws ClassCastException.
 */
package app.contacts

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.snackbar.SnackbarBuilder
import app.support2.SnackbarHelper
import app.dispatch.DispatchTask
import app.tasks3.AppSuspendLambda
import com.jalvivio.client.android.app.gpm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Lambdas of ContactsListFragment, picked by kind
class FragmentCallback(
    val fragment: ContactsListFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> { // contact list
                @Suppress("UNCHECKED_CAST")
                val item = value as List<ContactData>
                val fragment = fragment
                // An empty list shows the empty-state text, and a non-empty one hides it.
                fragment.binding.titleText.isVisible = item.isEmpty()
                val adapter = fragment.contactRecyclerViewAdapter
                // DispatchTask is the commit callback, run after ListAdapter has diffed and
                // applied the new list.
                adapter.submitList(item, DispatchTask(27, fragment, null))
            }
            1 -> { // loading state
                val item = value as Boolean
                fragment.binding.retryView.isVisible = item
            }
            2 -> { // number and text to send
                fragment.sendSms(value as Pair<*, *>)
            }
            3 -> { // message to show
                val item = value as String
                val fragment = fragment
                // The snackbar is anchored on the activity's parentContainer view.
                val snack = SnackbarBuilder.make(fragment.requireActivity().findViewById<View>(R.id.parentContainer), item, 4000)
                snack.prepare()
                SnackbarHelper.applyStyle(fragment.requireActivity().applicationContext, snack)
                snack.show()
            }
            else -> { // number picked from the list
                val item = value as String
                val fragment = fragment
                val body = fragment.smsBody
                // With SMS text from the route data the pick goes straight to sendSms; without it
                // the view model is marked loading and AppSuspendLambda runs with the number in
                // viewModelScope.
                if (body != null) {
                    fragment.sendSms(Pair(item, body))
                } else {
                    val viewModel = fragment.viewModel
                    viewModel.mutableLoading.value = true
                    viewModel.viewModelScope.launch(block = AppSuspendLambda(viewModel, item, null, 16) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }
}
