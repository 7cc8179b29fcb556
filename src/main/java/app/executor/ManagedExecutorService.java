/*
 * Joins ExecutorService with AutoCloseable so executors work in try-with-resources.
 */
package app.executor;

import java.util.concurrent.ExecutorService;

public interface ManagedExecutorService extends ExecutorService, AutoCloseable {}
