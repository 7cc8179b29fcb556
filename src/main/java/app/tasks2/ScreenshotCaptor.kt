/*
 * Screenshot captor that gates capture requests on whether any listeners are registered and runs
 * its work on a keyed executor. Config updates and submitted tasks both go to the executor under
 * the same key. Capture jobs reach the delegate only while listeners exist. The saved directory is
 * deleted only when no listeners remain.
 */
package app.tasks2

import screenshot.CaptureListener

import app.executor.KeyedExecutorService

import java.util.concurrent.ExecutionException

import jobs.CaptureJob

class ScreenshotCaptor(
    val delegate: CaptureListener,
    val savingDirectory: ToolbarBinding,
    val executor: KeyedExecutorService
) : CaptorBase(), CaptureListener {

    override fun getMapper(): Function1<ConfigProvider, Any?> = ProviderLambda.primaryMapper

    override fun execute(function: () -> Any?) {
        // The cast holds only for functions built by CaptorBase.applyConfig; any other function
        // type fails with ClassCastException.
        executor.execute(runners.TaskRunnable(function as DispatchLambda, 9), "repro-screenshots-exec")
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun submitAndGet(task: FinePrintPostRunnable): Any? {
        // get() blocks the caller until the task has run, and rethrows the task's failure wrapped
        // in ExecutionException.
        return executor.submit("repro-screenshots-exec", CouponClickListener(task, 0)).get()
    }

    override fun clearSavedScreenshots() {
        // Saved files are kept while any listener may still need them.
        if (hasListeners()) return

        // Errors during deletion are swallowed, and a null or missing directory is a no-op.
        runCatching {
            savingDirectory.getDirectory()?.takeIf { it.exists() }?.deleteRecursively()
        }.getOrNull()
    }

    override fun capture(job: CaptureJob) {
        if (!hasListeners()) {
            // The job fails through its own callback instead of an exception being thrown, so
            // callers of capture never see an error here.
            job.callback.onFailure(StoreFilterFragment("Repro screenshots capturing is disabled for all report types or feature not available"))
            return
        }
        delegate.capture(job)
    }
}
