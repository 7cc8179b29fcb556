/*
 * Acts as a function object that stores three untyped slots and a kind code, then casts those
 * slots on invoke to the types that kind expects. Kind 0 forwards attachViews to the manager's
 * delegate. Kind 1 schedules a task built from the activity and the callbacks. Kind 2 detaches two
 * listeners from a view. Kind 3 reads from a data store. Kind 4 and every other kind ask a store
 * for logs and write them onto Bounds. The store branches run inside runCatching, and
 * getOrReportError supplies a fallback result of null or false when they fail.
 */
package app.tasks2

import android.app.Activity
import android.view.View
import app.bugreport2.ActionClickListener
import app.core7.ViewListenerRegistry
import app.crash2.Bounds
import app.hub.DataStoreHandler
import storage.paths.DiagnosticsLog
import app.executor.Executors2
import app.extensions.getOrReportError
import common.MultiTypeHandler
import app.prompts.ActivityResultCallback
import app.storage.files.ChainedFunction
import app.storage.files.FileSelector
import app.task3.AttachableView
import app.task3.RedeemReviewContinuation
import org.json.JSONArray

public class StepsContribution(data: Any?, aux1: Any?, aux2: Any?, kind: Int) : () -> Any? {
    val data: Any?
    val aux1: Any?
    val aux2: Any?
    val kind: Int

    init {
        this.data = data
        this.aux1 = aux1
        this.aux2 = aux2
        this.kind = kind
    }

    public override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val manager = data as RensaFenManager
                // obtainDelegate may create the delegate or tear it down; a null result means the
                // feature is off and the views are not attached.
                val instance = RensaFenManager.obtainDelegate(manager, manager.delegate)
                instance?.attachViews(aux1 as View?, aux2 as View?)
                return Unit
            }
            1 -> {
                val clickListener = data as ActionClickListener?
                val activity = aux1 as Activity?
                val result = aux2 as ActivityResultCallback?
                val shortListener = DispatchLambda(11, clickListener, result)
                // The click listener and result callback are wrapped in DispatchLambda and passed
                // along with the activity, so nothing runs on the caller's thread here.
                Executors2.executeTask(androidx.fragment.app.e_2(result, activity, shortListener, 20))
                return Unit
            }
            2 -> {
                val viewData = data as AttachableView
                // Removes the attach-state listener held in aux1 from the view, then removes the
                // aux2 listener from the view's registry.
                viewData.removeOnAttachStateChangeListener(aux1 as com.bumptech.glide.request.target.g_2?)
                val listener = aux2 as RedeemReviewContinuation
                ViewListenerRegistry.forView(viewData).listeners.remove(listener)
                return Unit
            }
            3 -> {
                val store = data as DataStoreHandler
                val query = aux1 as MultiTypeHandler?
                val selector = aux2 as FileSelector?
                return runCatching {
                    DiagnosticsLog.logVerbose("[Hub] Retrieving data from ${store.dataStoreName()} data store")
                    store.retrieve(query, selector)
                }.getOrReportError(null, "[Hub] Error while retrieving data from ${store.dataStoreName()} data store.")
            }
            4 -> {
                val store = data as DataStoreHandler
                val storeName = store.label
                val sink = aux1 as ChainedFunction?
                val bounds = aux2 as Bounds
                return runCatching {
                    DiagnosticsLog.logVerbose("[Hub] $storeName is being asked to contribute to report")
                    val logs = store.retrieve(MultiTypeHandler(4), sink) as JSONArray?
                    val contributed = logs?.let {
                        DiagnosticsLog.logInfo("[Hub] Found ${it.length()} logs in $storeName for report contribution")
                        bounds.contributedLogs = it.toString()
                    }
                    // If the store returns null, an empty JSON array string is stored so
                    // contributedLogs is always set.
                    if (contributed == null) {
                        DiagnosticsLog.logVerbose("[Hub] Contribution from $storeName to report produced null, falling back to default.")
                        bounds.contributedLogs = JSONArray().toString()
                    }
                    // True marks a successful contribution; a thrown error turns into false
                    // through getOrReportError.
                    true
                }.getOrReportError(false, "[Hub] $storeName store wasn't able to contribute to report.")
            }
        }
        // Reached by every kind other than 0–4; it works like kind 4 but writes
        // contributedExtraLogs instead.
        val logStore = data as DataStoreHandler
        val name = logStore.label
        val target = aux1 as ChainedFunction?
        val aBounds = aux2 as Bounds
        return runCatching {
            DiagnosticsLog.logVerbose("[Hub] $name is being asked to contribute to report")
            val logs = logStore.retrieve(MultiTypeHandler(4), target) as JSONArray?
            val contributed = logs?.let {
                DiagnosticsLog.logInfo("[Hub] Found ${it.length()} logs in $name for report contribution")
                aBounds.contributedExtraLogs = it.toString()
            }
            if (contributed == null) {
                DiagnosticsLog.logVerbose("[Hub] Contribution from $name to report produced null, falling back to default.")
                aBounds.contributedExtraLogs = JSONArray().toString()
            }
            true
        }.getOrReportError(false, "[Hub] $name store wasn't able to contribute to report.")
    }
}
