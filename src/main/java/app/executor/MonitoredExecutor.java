/*
 * Thread pool that tracks each task's lifecycle in a TaskMonitor, keyed by the task's hash code as
 * a string. submit and execute store a submit time and raise the pending count. beforeExecute
 * records the dequeue time. afterExecute records completion, lowers pending and drops the stored
 * submit time. The monitor's two thresholds are read once, at construction, from the
 * MultiTaskHandler preferences.
 */
package app.executor;

import android.content.SharedPreferences;

import app.core4.MultiTaskHandler;
import app.core4.PipelineHolder;
import app.di2.ServiceLocator;
import app.task2.Producer;

import com.google.common.util.concurrent.k0_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class MonitoredExecutor extends ThreadPool {

    public final TaskMonitor monitor;

    public MonitoredExecutor() {
        super("monitored-single-executor", 15L, new LinkedBlockingQueue(), new NamedThreadFactory("monitored-single-executor"));

        PipelineHolder pipelineHolder = ServiceLocator.pipelineHolder;
        MultiTaskHandler handler;
        MultiTaskHandler handler1;
        TimeUnit SECONDS = TimeUnit.SECONDS;
        // Each threshold falls back to 0L when MultiTaskHandler.getInstance() returns null, so
        // construction does not depend on a handler existing.
        TaskMonitor monitor = new TaskMonitor((handler = MultiTaskHandler.getInstance()) != null ? ((SharedPreferences) handler.preferences).getLong("ib_dequeue_threshold", 0L) : 0L,
                (handler1 = MultiTaskHandler.getInstance()) != null ? ((SharedPreferences) handler1.preferences).getLong("ib_completion_threshold", 0L) : 0L);
            this.monitor = monitor;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // A null runnable maps to the id "0", so completion of a null task is still recorded under
        // that id.
        String ex = String.valueOf(r != null ? r.hashCode() : 0);
        TaskMonitor monitor = this.monitor;
        if (ex != null) {
            monitor.record(ex, System.currentTimeMillis(), QueueState.COMPLETED);//log when complete
            synchronized (monitor) {
                // pending is changed under the monitor's lock because submitting threads and pool
                // threads both update it.
                monitor.pending--;
            }
            // Removing the entry after completion keeps submitTimes from holding one entry for
            // every finished task.
            monitor.submitTimes.remove(ex);
        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // Unlike afterExecute, a null runnable yields a null id here and nothing is recorded.
        String ibTaskId = r != null ? Integer.valueOf(r.hashCode()).toString() : null;
        TaskMonitor monitor = this.monitor;
        if (ibTaskId != null) {
            monitor.record(ibTaskId, System.currentTimeMillis(), QueueState.DEQUEUED);//log when it's dequeued
        }
    }

    @Override
    public Object submit(final Producer executionTask) {
        String ibTaskId = String.valueOf(executionTask.hashCode());//generate task id based on hash code.
        TaskMonitor monitor = this.monitor;
        if (ibTaskId != null) {
            monitor.submitTimes.put(ibTaskId, System.currentTimeMillis());//log when is submitted
            synchronized (monitor) {
                monitor.pending++;
            }
        }
        return super.submit(executionTask);
    }

    @Override
    public void execute(Runnable command) {
        // The id is taken from the wrapper, not from command, because the wrapper is what is
        // handed to the pool and later seen by beforeExecute and afterExecute.
        Runnable wrapper = new k0_2(command, 6);
        String taskId = String.valueOf(wrapper.hashCode());

        TaskMonitor monitor = this.monitor;
        if (taskId != null) {
            monitor.submitTimes.put(taskId, System.currentTimeMillis());
            synchronized (monitor) {
                monitor.pending++;
            }
        }
        super.execute(wrapper);
    }
}
