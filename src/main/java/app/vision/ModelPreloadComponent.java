/*
 * Serves two roles: as a failure listener it logs model preload errors through the vision
 * detector's logger, and as an executor supplier it builds a fresh instance from a resolver. Two
 * shared instances are kept, and VisionDetectorBase registers the first as its preload failure
 * listener.
 */
package app.vision;

import android.util.Log;

import app.camera2.MultiTypeHandler;
import app.dispatch9.ComponentClasses;
import app.dispatch9.ExecutorSupplier;

import activityresult.CommonUtils;

import async.FailureListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import work.tasks.Resolver;

public final class ModelPreloadComponent implements FailureListener, ExecutorSupplier {
    public static final ModelPreloadComponent preloadFailureListener = new ModelPreloadComponent();
    public static final ModelPreloadComponent componentInstance = new ModelPreloadComponent();

    @Override
    public void onFailure(Exception exception) {
        MultiTypeHandler logger = VisionDetectorBase.logger;
        // Loggability is checked against the logger's tag, while the message is written under the
        // fixed tag with the exception attached.
        if (Log.isLoggable((String) logger.tag, Log.ERROR)) {
            Log.e("MobileVisionBase", logger.formatMessage("Error preloading model resource"), exception);
        }
    }

    @Override
    public Object get(Resolver resolver) {
        // Collects every component registered for the GeometryUtils class.
        Set componentSet = resolver.getAll(ComponentClasses.of(GeometryUtils.class));
        ModelPreloadComponent modelPreloadComponent = new ModelPreloadComponent();
        new HashMap<>();
        new HashMap<>();
        Iterator iterator = componentSet.iterator();
        // A non-empty set never returns: the exception from unexpectedEntry is thrown. Only an
        // empty set yields an instance.
        if (iterator.hasNext()) {
            throw CommonUtils.unexpectedEntry(iterator);
        }
        return modelPreloadComponent;
    }
}
