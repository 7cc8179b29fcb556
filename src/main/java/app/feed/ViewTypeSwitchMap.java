package app.feed;

import app.config4.RouteType; // ViewType's other name: the one enum that holds PAGE

public abstract class ViewTypeSwitchMap {
    // Maps ViewType ordinals to switch case labels
    public static final int[] $SwitchMap$app$config4$ViewType;

    static {
        // Sized for every ViewType; entries other than PAGE stay 0 and match no case.
        int[] is = new int[RouteType.values().length];
        try {
            is[RouteType.PAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$config4$ViewType = is;
    }
}
