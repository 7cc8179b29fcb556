/*
 * Exposes one shared DiagnosticsManager, fetched from TracesManagerProvider when the class is
 * first loaded.
 */
package app.registry;

import app.timing.DiagnosticsManager;
import traces.TracesManagerProvider;

public abstract class SdkRegistry {
    public static final DiagnosticsManager sdk = TracesManagerProvider.getTracesManager();
}
