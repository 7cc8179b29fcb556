/*
 * Callback that receives a LogEntry through onPayload.
 */
package app.datahub;

import app.logentry.LogEntry;

public interface PayloadListener {
    public abstract void onPayload(LogEntry listener);
}
