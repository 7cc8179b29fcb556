/*
 * Lifecycle points that MonitoredExecutor reports to its TaskMonitor: dequeued and completed.
 */
package app.executor;

public enum QueueState {
    DEQUEUED,
    COMPLETED
}
