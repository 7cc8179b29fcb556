/*
 * A BasePlayer built with argument 5 and created eagerly once, when the class loads.
 */
package app.lifecycle2;

import app.locale.BasePlayer;

public final class QuinaryExecutor extends BasePlayer {

    public static final QuinaryExecutor instance = new QuinaryExecutor(5);

    public QuinaryExecutor(int i) {
        super(i);
    }

}
