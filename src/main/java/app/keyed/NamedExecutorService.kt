/*
 * Exposes a KeyedExecutorService under one fixed key as a standard ExecutorService. execute and
 * the Callable submit go through the keyed methods of ManagedExecutorService and pass the key. The
 * Runnable submits, shutdownNow, the status queries, invokeAll and invokeAny call its inner
 * delegate directly, with no key. Every method casts delegate to ManagedExecutorService, so any
 * other KeyedExecutorService implementation throws ClassCastException on the first call.
 */
package app.keyed

import app.executor.KeyedExecutorService
import app.executor.ManagedExecutorService
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class NamedExecutorService(
    val key: String,
    val delegate: KeyedExecutorService,
) : ExecutorService, AutoCloseable {

    override fun execute(command: Runnable) {
        (delegate as ManagedExecutorService).executeKeyed(command, key)
    }

    override fun submit(task: Runnable): Future<*> {
        // Unlike execute, this Runnable submit hands the task to the inner delegate without the
        // key.
        return (delegate as ManagedExecutorService).delegate.submit(task)
    }

    override fun <T> submit(task: Runnable, result: T): Future<T> {
        return (delegate as ManagedExecutorService).delegate.submit(task, result)
    }

    override fun <T> submit(task: Callable<T>): Future<T> {
        // The argument order here is key first, while executeKeyed takes the command first.
        return (delegate as ManagedExecutorService).submitKeyed(key, task)
    }

    /**
     * Shutdown goes through ManagedExecutorService itself, while shutdownNow and the termination
     * queries read its inner delegate.
     */
    override fun shutdown() {
        (delegate as ManagedExecutorService).shutdown()
    }

    override fun shutdownNow(): List<Runnable> {
        return (delegate as ManagedExecutorService).delegate.shutdownNow()
    }

    override fun isShutdown(): Boolean {
        return (delegate as ManagedExecutorService).delegate.isShutdown
    }

    override fun isTerminated(): Boolean {
        return (delegate as ManagedExecutorService).delegate.isTerminated
    }

    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        return (delegate as ManagedExecutorService).delegate.awaitTermination(timeout, unit)
    }

    // Waits until terminated; on the first interrupt forces shutdown and restores the interrupt flag afterwards.
    override fun close() {
        if ((this as Any) === ForkJoinPool.commonPool()) return
        var terminated = isTerminated
        if (!terminated) {
            this.shutdown()
            var hasShutdownImmediately = false
            // The loop waits in one-day slices and ends only when awaitTermination returns true,
            // so an interrupt never ends the wait early.
            while (!terminated) {
                try {
                    terminated = awaitTermination(1L, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    if (!hasShutdownImmediately) {
                        // Later interrupts are swallowed and waiting resumes without calling
                        // shutdownNow again.
                        shutdownNow()
                        hasShutdownImmediately = true
                    }
                }
            }

            // The flag is restored after the loop, not inside the catch, because a set flag would
            // make each following awaitTermination throw at once.
            if (hasShutdownImmediately) Thread.currentThread().interrupt()
        }
    }

    /**
     * Both invokeAll and invokeAny bypass the key and run on the inner delegate.
     */
    override fun <T> invokeAll(tasks: MutableCollection<out Callable<T>>): MutableList<Future<T>> {
        return (delegate as ManagedExecutorService).delegate.invokeAll(tasks)
    }

    override fun <T> invokeAll(
        tasks: MutableCollection<out Callable<T>>,
        timeout: Long,
        unit: TimeUnit,
    ): MutableList<Future<T>> {
        return (delegate as ManagedExecutorService).delegate.invokeAll(tasks, timeout, unit)
    }

    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>): T {
        return (delegate as ManagedExecutorService).delegate.invokeAny(tasks)
    }

    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>, timeout: Long, unit: TimeUnit): T {
        return (delegate as ManagedExecutorService).delegate.invokeAny(tasks, timeout, unit)
    }
}
