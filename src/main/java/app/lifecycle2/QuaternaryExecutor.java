/*
 * A BasePlayer built with argument 5, with a synchronized lazy shared instance and a second,
 * separate lazily created fallback object.
 */
package app.lifecycle2;

import app.locale.BasePlayer;

public final class QuaternaryExecutor extends BasePlayer {

    public static QuaternaryExecutor instance;
    public static QuaternaryExecutor fallbackInstance;

    public QuaternaryExecutor(int i) {
        super(i);
    }

    public static synchronized QuaternaryExecutor getInstance() {
        if (instance == null) {
            instance = new QuaternaryExecutor(5);
        }
        return instance;
    }

    /**
     * Creates and returns an object distinct from instance, made on first call and reused after
     * that.
     */
    public static QuaternaryExecutor getFallbackInstance() {
        if (fallbackInstance == null) {
            fallbackInstance = new QuaternaryExecutor(5);
        }
        return fallbackInstance;
    }

}
