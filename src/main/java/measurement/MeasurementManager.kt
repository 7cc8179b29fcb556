/*
 * Exposes service operations as futures for callers that do not use coroutines. Each implemented
 * method starts an async coroutine on the background dispatcher, passing it a lambda object built
 * from this manager and the call's arguments. It then converts the resulting deferred into a d0_2
 * future.
 */
package measurement

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.d0_2
import app.coroutines.ContactPhonesQuery
import app.contextmenu.TaskLambda
import coroutines.CoroutineHelper
import coroutines.CoroutineLauncher
import coroutines.Dispatchers
import futures.FutureConverter
import futures.ServiceApi
import app.tasks3.AppSuspendLambda
import requests.ActionClickListener
import requests.FileSelector
import requests.FileTask
import requests.PrefCollectorStateD

class MeasurementManager(@JvmField val service: ServiceApi) {

    /**
     * Takes no arguments, so the lambda receives only this manager.
     */
    fun getStatus(): d0_2<*> =
        FutureConverter.asFuture(CoroutineLauncher.async(CoroutineHelper.scope(Dispatchers.background), null, ContactPhonesQuery(this, null, 15), 3))

    /**
     * The input event may be null and is passed on unchanged with the source Uri.
     */
    fun registerSource(attributionSource: Uri, event: InputEvent?): d0_2<*> =
        FutureConverter.asFuture(CoroutineLauncher.async(CoroutineHelper.scope(Dispatchers.background), null, TaskLambda(this, attributionSource, event, null, 14), 3))

    fun registerTrigger(trigger: Uri): d0_2<*> =
        FutureConverter.asFuture(CoroutineLauncher.async(CoroutineHelper.scope(Dispatchers.background), null, AppSuspendLambda(this, trigger, null, 3), 3))

    fun deleteRecords(deletionRequest: ActionClickListener): d0_2<*> {
        throw null
    }

    fun registerWebSource(request: FileSelector): d0_2<*> {
        throw null
    }

    fun registerWebTrigger(request: FileTask): d0_2<*> {
        throw null
    }

    fun registerSources(request: PrefCollectorStateD): d0_2<*> {
        throw null
    }
}
