/*
 * Three unrelated callbacks run through one object. A states response from Retrofit fills an
 * ArrayAdapter, Flow collection forwards to another Flow through PrefCollector, and a dialog
 * confirmation starts a MainActivityTask. Each of them casts payload to the type it needs.
 */
package app.dispatch4

import app.activity.callbacks.MainActivityTask
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import app.store.PrefCollector
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.StatesData
import kotlinx.coroutines.launch
import app.config4.DialogResultListener
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

/**
 * Multi-purpose adapter: [kind] selects the role, [payload] holds the object that role works on.
 */
class TaskDispatcher(@JvmField val kind: Int, flag: Boolean) : DialogResultListener,
        Callback<StatesData>, Flow<Any?> {

    @JvmField
    var payload: Any? = null
    /**
     * The constructor sets payload before any callback can read it.
     */
    constructor(payload: Any?, kind: Int) : this(kind, false) { this.payload = payload }

    private fun onProfileFailure(call: Call<StatesData>, e: Throwable) {}

    private fun onStatesFailure(call: Call<StatesData>, e: Throwable) {}

    override fun onResponse(call: Call<StatesData>, response: Response<StatesData>) {
        // Only kind 8 handles responses; every other kind drops them.
        when (kind) {
            8 -> {
                val adapter = payload as ArrayAdapter<Any>
                if (response.isSuccessful) {
                    // An empty query resets any earlier filter, so the new states are not hidden.
                    adapter.filter.filter("")
                    adapter.addAll((response.body() as StatesData).statesList)
                    // "Clear" is added after the states; a failed response leaves the adapter
                    // unchanged.
                    adapter.add("Clear")
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (payload as Flow<Any?>).collect(PrefCollector(collector, 1))
    }
    override fun onConfirm() {
        val activity = payload as MainActivity
        // Because it uses lifecycleScope, the task is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch { MainActivityTask(activity, 6).run() }
    }
    override fun onFailure(call: Call<StatesData>, t: Throwable) {
        when (kind) {
            // Failures are ignored for kinds 7 and 8, the same as for every other kind.
            7, 8 -> {}
        }
    }
    override fun onCancel() {}
}
