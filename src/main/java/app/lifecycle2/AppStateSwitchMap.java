/*
 * Maps each LifecycleStage ordinal to a case number from 1 to 6, for use in switches over
 * lifecycle stages. Stages left unmapped keep 0.
 */
package app.lifecycle2;

import lifecycle.LifecycleStage;

public abstract class AppStateSwitchMap {
    public static final int[] $SwitchMap$lifecycle$LifecycleStage;

    static {
        int[] map = new int[LifecycleStage.values().length];
        // Each entry is guarded separately, so a constant missing at runtime skips only its own
        // entry and leaves the rest of the map intact.
        try {
            map[LifecycleStage.STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleStage.CREATED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleStage.RESUMED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleStage.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleStage.STOPPED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleStage.DESTROYED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$lifecycle$LifecycleStage = map;
    }
}
