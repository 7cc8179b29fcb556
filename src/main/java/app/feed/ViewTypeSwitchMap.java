package app.feed;

import app.config4.ViewType;

public abstract class ViewTypeSwitchMap {
    // Maps ViewType ordinals to switch case labels
    public static final int[] $SwitchMap$app$config4$ViewType;

    static {
        // Sized for every ViewType; entries other than PAGE stay 0 and match no case.
        int[] is = new int[ViewType.values().length];
        try {
            is[ViewType.PAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$config4$ViewType = is;
    }
}
