/*
 * Exposes two shared singleton instances as static constants on a class that cannot be
 * instantiated.
 */
package app.services;

import app.results.ActivityResultCallback;
import app.results.PrefCollectorStateD;

public abstract class Services {
    public static final ActivityResultCallback primaryHandler = ActivityResultCallback.INSTANCE;
    public static final PrefCollectorStateD secondaryHandler = PrefCollectorStateD.INSTANCE;
}
