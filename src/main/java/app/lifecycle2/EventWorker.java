package app.lifecycle2;

import app.locale.BasePlayer;

/**
 * A BasePlayer built with argument 7 and created eagerly as one shared instance.
 */
public final class EventWorker extends BasePlayer {

    public static final EventWorker instance = new EventWorker(7);

    public EventWorker(int i) {
        super(i);
    }

}
