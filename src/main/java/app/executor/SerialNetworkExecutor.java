/*
 * Network executor that wraps each command in a TaskRunnable bound to itself. When its worker is
 * in timed waiting, it first discards every queued task and interrupts the worker.
 */
package app.executor;

import work.tasks.TaskRunnable;

public final class SerialNetworkExecutor extends NetworkExecutor {

    public Thread worker;

    public SerialNetworkExecutor(String executorName) {
        super(executorName);
    }

    @Override
    public synchronized void execute(Runnable command) {

        Thread current = worker;
        if (current != null && current.getState() == Thread.State.TIMED_WAITING) {
            getQueue().clear();
            // The worker field is re-read before interrupting, so a null value at that point skips
            // the interrupt.
            Thread thread = worker;
            if (thread != null) {
                thread.interrupt();
            }
        }
        super.execute(new TaskRunnable(22, this, command));
    }
}
