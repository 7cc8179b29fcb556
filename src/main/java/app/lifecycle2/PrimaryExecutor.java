/*
 * A BasePlayer built with argument 5, reached through a lazily created shared instance.
 */
package app.lifecycle2;

import app.locale.BasePlayer;

public final class PrimaryExecutor extends BasePlayer {

    public static PrimaryExecutor instance;
    public static PrimaryExecutor fallbackInstance;

    public PrimaryExecutor(int i) {
        super(i);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PrimaryExecutor getInstance() {
        if (instance == null) {
            instance = new PrimaryExecutor(5);
        }

        return instance;
    }
}
