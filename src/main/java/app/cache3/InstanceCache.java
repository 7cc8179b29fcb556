/*
 * Holds shared objects for the whole process: four Kotlin lazies that build their values on first
 * use, and a map of weak references keyed by string. Through that map getSharedInstance hands out
 * a ForegroundTracker, reusing it while it is still reachable and building a new one once it has
 * been collected.
 */
package app.cache3;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import kotlin.Lazy;
import app.pagecache.PageCache;
import app.tracker.ForegroundTracker;

public final class InstanceCache {
    public static final InstanceCache instance = new InstanceCache();
    /**
     * Values are WeakReference wrappers, so an entry does not keep its object alive; the key for a
     * tracker is the string form of Reflection.a applied to its class.
     */
    public static final LinkedHashMap instances = new LinkedHashMap<>();
    public static final Lazy configLazy = LazyKt.lazy(ComponentFactory.configInstance);
    public static final Lazy pageCacheLazy = LazyKt.lazy(ComponentFactory.cacheInstance);
    public static final Lazy pageLazy = LazyKt.lazy(ComponentFactory.pageInstance);
    public static final Lazy defaultLazy = LazyKt.lazy(ComponentFactory.defaultInstance);

    /**
     * Returns null both when no entry exists and when its referent has already been collected.
     */
    public static Object getCached(String str) {
        Reference reference = (WeakReference) instances.get(str);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    public static PageCache getPageCache() {
        return (PageCache) pageCacheLazy.getValue();
    }

    /**
     * Synchronized on the singleton, so two callers of this method cannot both miss the cache and
     * store different trackers.
     */
    public final synchronized ForegroundTracker getSharedInstance() {
        String obj = Reflection.a(ForegroundTracker.class).toString();
        Object cached = getCached(obj);
        if (cached != null) {
            return (ForegroundTracker) cached;
        }
        ForegroundTracker foregroundTracker = new ForegroundTracker();
        instances.put(obj, new WeakReference<>(foregroundTracker));
        return foregroundTracker;
    }
}
