/*
 * Stateless task that returns null; VisionDetectorBase queues this shared INSTANCE to run after
 * the model resource has loaded.
 */
package app.vision;

import app.camera2.MultiTypeHandler;

import java.util.concurrent.Callable;

public final class NoOpCallable implements Callable<Void> {
    public static final NoOpCallable INSTANCE = new NoOpCallable();

    @Override
    public final Void call() {
        MultiTypeHandler logger = VisionDetectorBase.logger;
        return null;
    }
}
