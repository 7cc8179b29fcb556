/*
 * Adapts request callbacks into a Future of Runnable. Both callback methods wrap the response in a
 * CallbackRunnable and pass it to the one ResultFuture, and every Future method reads or cancels
 * that same ResultFuture.
 */
package app.network.callbacks

import app.network.RequestCallback
import app.network.CallbackRunnable
import app.executor.ResultFuture
import app.core8.AppCoordinator
import app.crash.CrashDataHolder
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class TaskFuture(
    val source: AppCoordinator,
    val config: CrashDataHolder
) : RequestCallback, Future<Runnable?> {
    val future: ResultFuture = ResultFuture()

    override fun get(): Runnable? = future.delegate.get() as Runnable?

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        future.cancel(mayInterruptIfRunning)

    override fun get(timeout: Long, unit: TimeUnit): Runnable? =
        future.get(timeout, unit) as Runnable?

    override fun isCancelled(): Boolean = future.isCancelled

    override fun isDone(): Boolean = future.isDone

    override fun onSuccess(response: Any?) {
        // The code 0 given here and the code 1 in onResponse are the only difference between the
        // two callbacks.
        future.execute(CallbackRunnable(this, response, 0))
    }

    override fun onResponse(response: Any?) {
        future.execute(CallbackRunnable(this, response, 1))
    }
}
