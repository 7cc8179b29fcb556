/*
 * Maps each RedirectResult ordinal to a fixed case number, from Redirected as 1 through None as 4,
 * so a switch can branch on stable numbers.
 */
package app.observable;

/**
 * Ordinal lookup table for switches over {@link RedirectResult}.
 */
public abstract class FocusRedirectOrdinals {
    public static final int[] $SwitchMap$app$observable$RedirectResult;

    static {
        // Sized by the enum's constant count. A constant that is not listed keeps 0, and each
        // NoSuchFieldError catch lets the table finish building even if a listed constant is
        // absent at run time.
        int[] resultOrdinals = new int[RedirectResult.values().length];
        try {
            resultOrdinals[RedirectResult.Redirected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resultOrdinals[RedirectResult.Cancelled.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            resultOrdinals[RedirectResult.RedirectCancelled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            resultOrdinals[RedirectResult.None.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$observable$RedirectResult = resultOrdinals;
    }
}
