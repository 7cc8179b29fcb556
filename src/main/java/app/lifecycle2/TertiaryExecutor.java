/*
 * A BasePlayer built with argument 5, with a synchronized lazy shared instance and a separate,
 * lazily created fallback object.
 */
package app.lifecycle2;

import app.locale.BasePlayer;

public final class TertiaryExecutor extends BasePlayer {

    public static TertiaryExecutor instance;
    public static TertiaryExecutor fallbackInstance;

    public TertiaryExecutor(int i) {
        super(i);
    }

    public static synchronized TertiaryExecutor getInstance() {
        if (instance == null) {
            instance = new TertiaryExecutor(5);
        }
        return instance;
    }

    /**
     * Returns an object distinct from instance, created on first call and reused after that.
     */
    public static TertiaryExecutor getFallbackInstance() {
        if (fallbackInstance == null) {
            fallbackInstance = new TertiaryExecutor(5);
        }
        return fallbackInstance;
    }

}
