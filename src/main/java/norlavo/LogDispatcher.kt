/*
 * Sends each payload either to a LogStore's executor or to a DataStoreHandler's executeAsync,
 * depending on the constructor used. The class forwards its PayloadListener calls to that lambda.
 */
package norlavo

import android.util.Log.ERROR
import app.datahub.PayloadListener
import app.hub.DataStoreHandler
import app.hub.JsonSupplier
import app.support2.logResult
import app.tasks2.DispatchLambda
import app.tasks4.DispatchTask

internal class LogDispatcher private constructor(
    private val dispatch: PayloadListener,
) : PayloadListener by dispatch {

    /**
     * Wraps the log and store in a DispatchTask and hands it to the store's executor under the
     * "SR-ordered-exec" key.
     */
    constructor(logStore: LogStore) : this(PayloadListener { log ->
        logStore.executor.execute(DispatchTask(16, logStore, log), "SR-ordered-exec")
    })

    /**
     * runCatching catches a failed JsonSupplier cast or a failing executeAsync, and the error is
     * logged at ERROR instead of being thrown.
     */
    constructor(logStore: DataStoreHandler) : this(PayloadListener { log ->
        runCatching {
            (logStore).executeAsync(DispatchLambda(25, logStore, log as JsonSupplier))
        }.logResult(ERROR, "Error while delegating data to store.")
    })
}
