/*
 * A BasePlayer built with argument 5, with a synchronized lazy shared instance and a second,
 * separate lazily created fallback object.
 */
package app.lifecycle2;

import app.locale.BasePlayer;

public final class SecondaryExecutor extends BasePlayer {

    public static SecondaryExecutor instance;
    public static SecondaryExecutor fallbackInstance;

    public SecondaryExecutor(int i) {
        super(i);
    }

    /**
     * Returns an object distinct from instance, created on first call and reused after that.
     */
    public static SecondaryExecutor getFallbackInstance() {
        if (fallbackInstance == null) {
            fallbackInstance = new SecondaryExecutor(5);
        }
        return fallbackInstance;
    }

    public static synchronized SecondaryExecutor getInstance() {
        if (instance == null) {
            instance = new SecondaryExecutor(5);
        }

        return instance;
    }

}
