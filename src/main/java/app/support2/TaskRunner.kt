/*
 * Runs a subclass's execute step so that any failure leaves runSafely as a NullPointerException,
 * after the subclass has seen it through onFailure. The companion object builds a
 * PreferencesDataStoreDelegate that owns its own coroutine scope.
 */
package app.support2

import android.content.Context
import app.datastore.PreferencesDataStoreDelegate
import concurrency.IoDispatcher
import coroutines.CoroutineHelper
import coroutines.CoroutineLauncher
import execution.ExecutionContext

abstract class TaskRunner {

    abstract fun execute(context: ExecutionContext)

    fun runSafely(context: ExecutionContext) {
        try {
            execute(context)
        } catch (exception : NullPointerException) {
            // A NullPointerException from execute passes through unchanged and never reaches
            // onFailure.
            throw exception
        } catch (exception : Throwable) {
            // onFailure runs only if rethrowIfFatal returns normally.
            rethrowIfFatal(exception)
            onFailure(exception)
            // Any other failure leaves this method wrapped in a NullPointerException
            val npe = NullPointerException("Actually not, but can't pass out an exception otherwise...")
            // Keeping the real throwable as the cause lets callers unwrap it from the
            // NullPointerException.
            npe.initCause(exception)
            throw npe
        }
    }

    companion object {

        // The delegate gets its own scope, built from the dispatcher and a new job
        fun createScope(
            name: String,
            corruptionHandler: uq.b_2,
            produceMigrations: (Context) -> List<Any?> = { _ -> emptyList() },
        ): PreferencesDataStoreDelegate {
            val dispatcher = s50.t0_2.a
            // A new job on every call gives each delegate a scope that is separate from every
            // other delegate's scope.
            val job = CoroutineLauncher.createJob()
            val ioThread = IoDispatcher.instance
            // The delegate's scope runs on the IO dispatcher and is tied to this job.
            val context = ioThread + job
            val scope = CoroutineHelper.scopeOf(context)
            return PreferencesDataStoreDelegate(name, corruptionHandler, produceMigrations, scope)
        }
    }
}
