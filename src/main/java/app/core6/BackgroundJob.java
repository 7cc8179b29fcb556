package app.core6;

import app.executor.Executors2;
import app.task.TaskRunner;
import logging.Logger2;

public abstract class BackgroundJob {
    public abstract void performJob();   // Abstract method: must be implemented by subclasses

    // Submits a background job to a named executor
    public final void submitJob(Runnable runnable, String hash) {
        // The hash both selects the executor and is passed into TaskRunner along with this job and
        // the runnable.
        Executors2.getExecutor(hash).execute(
                new TaskRunner(this, hash, runnable)
        );
    }

    // Logs and starts a runnable only if the application context is available
    public static void runIfContextReady(Runnable runnable, String label) {
        // With a null context the runnable is skipped, not deferred. Only an error is logged.
        if (AppDispatcher.getAppContext() != null) {
            // label must be non-null. concat throws NullPointerException on both branches
            // otherwise.
            Logger2.logInfo("IBG-Core", label.concat(" Started"));
            runnable.run();
            return;
        }
        Logger2.logError("IBG-Core", "Context was null while trying to start job: ".concat(label));
    }
}
