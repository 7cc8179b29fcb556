/*
 * Holds the context, callback, executor and cancellation signal for a credential flow, plus a
 * HandlerHelper on the main looper. callback and executor are lateinit and must be set before the
 * dispatchers read them.
 */
package credentials.flow

import android.content.Context
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import app.credentials.FailureCallback
import app.task.HandlerHelper
import credentials.controller.IntentHelper
import java.util.concurrent.Executor

class CredentialController(
    @JvmField val context : Context
): IntentHelper() {
   lateinit  var callback:FailureCallback
    lateinit var executor:Executor

   var cancellationSignal:CancellationSignal?=null


    @JvmField
    val handlerHelper: HandlerHelper =HandlerHelper(this,
         Handler(Looper.getMainLooper()),2)
}
