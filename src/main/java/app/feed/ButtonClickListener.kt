package app.feed

import android.app.Dialog
import androidx.activity.result.ActivityResultLauncher
import app.storemap.StoreListMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.torlarel.app.dialog.ViewImageDialog

/**
 * Listeners of the feed; [kind] picks which. 1: the Google Pay task, once complete, is handed to
 * the payment launcher ([target]). 2 and 5: a task's result is handed to [target], a function (the
 * in-app update check; the route map's place predictions, through LambdaDispatcher 27). 4: a tapped
 * marker of the store list map ([target]) selects its store. 21: the full-screen comment image's dismiss button (from
 * TypedClickListener 14) closes the dialog that holds it.
 */
class ButtonClickListener(@JvmField val target: Any?, @JvmField val kind: Int) :
    ViewImageDialog.OnDismissListener, OnCompleteListener<PaymentData>, OnSuccessListener<Any?>, GoogleMap.OnMarkerClickListener {
    override fun onDismiss() {
        (target as Dialog).dismiss()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<PaymentData>) {
        (target as ActivityResultLauncher<Task<PaymentData>>).launch(task)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val fragment = target as StoreListMapFragment
        fragment.mAdapter.currentList.firstOrNull { it.store.latitude == marker.position.latitude && it.store.longitude == marker.position.longitude }?.let { fragment.selectPlace(it, marker) }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (target as (Any?) -> Unit).invoke(result)
    }
}
