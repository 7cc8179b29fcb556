/*
 * Logs failures from an ordered executor, tagging each message with the current thread's name, and
 * looks up ExecutorHandle values by name in a lazily created BoundedCache. reportError picks its
 * wording by throwable type. Interruptions log only a warning, while execution errors,
 * out-of-memory errors and anything else go to both AppLog and Logger2 with the throwable.
 */
package app.support2;

import app.files.BoundedCache;
import app.core7.Logger2;
import apm.core.ServiceLocator;
import logging.AppLog;

import java.util.concurrent.ExecutionException;

public abstract class ExecutorErrorReporter {

	/**
	 * Created with capacity argument 1 on the first obtainInstance call, under the class lock.
	 */
	public static BoundedCache cache;

	public static final String executorName() {
		StringBuilder sb = new StringBuilder();
		sb.append("ordered executor");
		sb.append("(");
		sb.append(Thread.currentThread().getName());
		sb.append(")");
		return sb.toString();
	}

	public static final void reportError(Throwable throwable) {

		ServiceLocator.getSettingsStore();
		String execName;

		// Interruption logs only a warning, with no throwable attached and no Logger2 entry.
		if (throwable instanceof InterruptedException) {

			StringBuilder sb = new StringBuilder();
			sb.append(executorName());
			sb.append(" has been interrupted");
			AppLog.warn(sb.toString());

		} else if (throwable instanceof ExecutionException) {

			StringBuilder sb = new StringBuilder();
			sb.append(executorName());
			sb.append(" encountered execution error: ");
			sb.append(throwable.getMessage());
			execName = sb.toString();
			AppLog.error(execName, throwable);
			Logger2.log(0, execName, throwable);

		} else if (throwable instanceof OutOfMemoryError) {

			StringBuilder sb = new StringBuilder();
			sb.append(executorName());
			sb.append(" encountered an OOM error");
			execName = sb.toString();
			AppLog.error(execName, throwable);
			Logger2.log(0, execName, throwable);

		} else {

			StringBuilder sb = new StringBuilder();
			sb.append(executorName());
			sb.append(" encountered an error ");
			sb.append(throwable.getMessage());
			execName = sb.toString();
			AppLog.error(execName, throwable);
			Logger2.log(0, execName, throwable);
		}
	}

	public static synchronized ExecutorHandle obtainInstance(String name) {

		// Both required properties are always set here, so the flags always equal 3.
		byte setFlags = (byte) ((byte) (0 | 1) | 2);
		if (setFlags != 3) {
			StringBuilder missing = new StringBuilder();
			if ((setFlags & 1) == 0) {
				missing.append(" enableFirelog");
			}

			if ((setFlags & 2) == 0) {
				missing.append(" firelogEventType");
			}

			throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
		} else {

			ExecutorKey key = new ExecutorKey(name, 1);
			ExecutorHandle handle;

			// The method already holds this class lock, so creating and querying the cache cannot
			// race between callers.
			synchronized (ExecutorErrorReporter.class) {
				if (cache == null) {
					cache = new BoundedCache(1);
				}

				handle = (ExecutorHandle) cache.get(key);
			}

			return handle;
		}
	}
}
