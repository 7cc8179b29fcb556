/*
 * Routes callbacks from several screens to a single target object, choosing behaviour by which
 * callback fires and, for confirm, by the integer type. Each callback casts target to the fragment
 * or activity it expects, so a holder must be built with a target that matches the callbacks it
 * will receive, or the cast throws ClassCastException. As a Retrofit callback it fills a
 * StoreListFragment with favorite directories, updating its shared stores list, adapter, listener,
 * error text and isLoading flag.
 */
package app.dispatch6

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ActionCallback
import com.torlarel.app.fragment.LoyaltyCardModalFragment
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.fragment.StoreListFragment
import com.torlarel.app.model.StoreDirectories
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.config4.MenuItem2
import app.config4.PrefsStore
import app.tasks.SuspendTask
import androidx.lifecycle.lifecycleScope
import app.storemap.StoreListMapFragment
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DispatchHolder(
    @JvmField var target: Any?,
    @JvmField val type: Int,
) : ActionCallback, DialogResultListener, Callback<StoreDirectories> {

    fun onBack() {
        // The when has only an else branch, so every type forwards the back press to the hosting
        // activity's dispatcher.
        when (type) {
            else -> (target as StoreListMapFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onConfirm() {
        when (type) {
            // Shows a loader dialog and passes it to the task launched in the fragment's
            // lifecycleScope, so the launched coroutine is cancelled when the fragment's lifecycle
            // is destroyed.
            7 -> {
                val fragment = target as LoyaltyCardModalFragment
                val context: Context = fragment.requireContext()
                val dialog: Dialog? = DialogHelper.createLoaderDialog(context, true)
                fragment.lifecycleScope.launch(block = SuspendTask(fragment, dialog, null, 11))
            }
            else -> {
                // Every other type opens the system app-details settings screen for a fixed
                // package through the standard settings intent action.
                val activity = target as MainActivity
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.parse("package:com.jalvivio.client.android.app.gpm")
                activity.startActivity(intent)
            }
        }
    }

    fun onFilterClick() {
        val activity = (target as StoreListMapFragment).requireActivity() as MainActivity?
        activity?.navigateToTab(MenuItem2.STORE_FILTERS)
    }

    /**
     * Cancel does nothing, so dismissing leaves all state unchanged.
     */
    override fun onCancel() {}

    override fun onResponse(call: Call<StoreDirectories>, result: Response<StoreDirectories>) {
        val fragment = target as StoreListFragment
        val response = result.raw()
        // Success is read from the raw OkHttp response, meaning an HTTP status from 200 to 299.
        if (response.isSuccessful) {
            val data = result.body() as StoreDirectories?
            if (data == null || data.storeDirectories == null) {
                DialogHelper.showErrorDialog(fragment.activity, "Failed to load store directories, please try again later")
                fragment.isLoading = false
                return
            }
            // Every returned directory is marked liked before it is shown.
            for (directory in data.storeDirectories) {
                directory.storeData.liked = true
            }
            PrefsStore.setEmptyFavorites(data.storeDirectories.isEmpty())
            // New rows are appended after the existing ones, so start is recorded before addAll;
            // for example, with 5 stores present and 3 received, items 5 to 7 are reported as
            // inserted.
            val start = fragment.stores.size
            fragment.stores.addAll(data.storeDirectories)
            (fragment.listener as StoreDirectoryFragment).onFavoritesLoaded(fragment.stores)
            fragment.adapter.notifyItemRangeInserted(start, data.storeDirectories.size)
        } else {
            val code = response.code
            // Status 410 or 411 is shown as an empty list with a message; any other failure status
            // only shows the dialog and leaves stores as they were.
            if (code == 410 || code == 411) {
                // No favorites — empty state
                fragment.stores.clear()
                (fragment.listener as StoreDirectoryFragment).onFavoritesLoaded(fragment.stores)
                PrefsStore.setEmptyFavorites(true)
                fragment.errorText.text = "You haven't favorited any stores yet. Tap the heart icon next to a store to add it to your list!"
                fragment.errorText.visibility = View.VISIBLE
            } else {
                DialogHelper.showErrorDialog(fragment.activity, "Failed to load store directories, please try again later")
            }
        }
        // Loading is reset on every path, including the early return for a missing body.
        fragment.isLoading = false
    }


    override fun onFailure(call: Call<StoreDirectories>, error: Throwable) {
        val fragment = target as StoreListFragment
        // A transport failure, unlike an error status, clears the list and notifies the listener
        // before showing the dialog.
        fragment.isLoading = false
        fragment.stores.clear()
        (fragment.listener as StoreDirectoryFragment).onFavoritesLoaded(fragment.stores)
        DialogHelper.showErrorDialog(fragment.activity, "Failed to load store directories, please try again later")
    }
}
