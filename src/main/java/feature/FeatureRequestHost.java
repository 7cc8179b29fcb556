/*
 * A BasePlayer subclass with a lazily created shared instance built with kind 5, plus a second
 * public static slot, alternateInstance.
 */
package feature;

import app.locale.BasePlayer;

public final class FeatureRequestHost extends BasePlayer {

    public static FeatureRequestHost instance;

    public static FeatureRequestHost alternateInstance;

    /**
     * Synchronized, so concurrent first calls create only one instance; later calls return
     * whatever the public field holds.
     */
    public static synchronized FeatureRequestHost getInstance() {
        if (instance == null) {
            instance = new FeatureRequestHost(5);
        }
        return instance;
    }

    public FeatureRequestHost(int kind) {
        super(kind);
    }

}
