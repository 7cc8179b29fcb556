/*
 * Holds a feature-flags fetcher and a database together in two final public fields.
 */
package app.capture;

import app.featureflags.FeatureFlagsFetcher;

import storage.Database;

public final class CapturePair {

    public final FeatureFlagsFetcher first;
    public final Database second;

    public CapturePair(FeatureFlagsFetcher first, Database second) {
        this.first = first;
        this.second = second;
    }

}
