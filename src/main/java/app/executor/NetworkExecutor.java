/*
 * Network executor backed by an unbounded LinkedBlockingQueue; it passes 15L to ExecutorBase and
 * names threads network-single-executor whatever executorName is.
 */
package app.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NetworkExecutor extends ExecutorBase {

    public NetworkExecutor(String executorName) {
        super(executorName, 15L, new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("network-single-executor"));
        TimeUnit unit = TimeUnit.SECONDS;
    }

}
