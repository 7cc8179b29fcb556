/*
 * Maps each ViewEvent ordinal to a case number, 1 for VIEW_APPEAR and 2 for VIEW_DISAPPEAR, for
 * use in switches; a slot left unset reads as zero.
 */
package app.coroutines3;

public abstract class ViewEventSwitchMap {
    public static final int[] $SwitchMap$app$coroutines3$ViewEvent;

    static {
        int[] mapping = new int[ViewEvent.values().length];
        try {
            mapping[ViewEvent.VIEW_APPEAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ViewEvent.VIEW_DISAPPEAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$coroutines3$ViewEvent = mapping;
    }
}
