/*
 * Base for detectors that share a reference-counted model resource. Construction increments the
 * resource's count and schedules a no-op after load on the given executor, with failures logged.
 * close, also bound to the lifecycle ON_DESTROY event, cancels pending work and queues a release
 * task on the resource's task queue. The closed flag makes close take effect only once, so the
 * release task is queued at most once per instance.
 */
package app.vision;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.camera2.MultiTypeHandler;
import app.tasks6.TaskRunnable;

import async.CancellationToken;
import async.ResultCallback;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import preconditions.ObjectsUtil;

import resources.ResourceManager;

public abstract class VisionDetectorBase implements Closeable, LifecycleObserver {
    public static final MultiTypeHandler logger = new MultiTypeHandler("MobileVisionBase", "");

    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final Executor executor;
    public final CancellationToken cancellationToken;
    public final ResourceManager resource;

    public VisionDetectorBase(ResourceManager resource, Executor executor) {
        this.resource = resource;
        this.cancellationToken = new CancellationToken();
        this.executor = executor;
        this.resource.refCount.incrementAndGet();
        // The token ties this preload to the instance, so close can cancel it.
        resource.runAfterLoad(executor, NoOpCallable.INSTANCE, cancellationToken.token)
                .addOnFailureListener(ModelPreloadComponent.preloadFailureListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public synchronized void close() {
        // getAndSet makes a second close, whether called directly or by the lifecycle, a no-op.
        if (!closed.getAndSet(true)) {
            cancellationToken.cancel();
            ResourceManager resource = this.resource;
            Executor executor = this.executor;
            // The constructor incremented the count, so it must still be positive here; a count of
            // zero throws.
            ObjectsUtil.checkState(resource.refCount.get() > 0);
            ResultCallback<Void> resultCallback = new ResultCallback<>();
            // Release runs through the resource's task queue on this detector's executor.
            TaskRunnable releaseTaskProvider = new TaskRunnable(10, resource, resultCallback);
            resource.taskQueue.submit(releaseTaskProvider, executor);
        }
    }
}
