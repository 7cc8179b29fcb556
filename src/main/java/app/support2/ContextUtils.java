/*
 * Two separate helpers. One packs layout constraints whose max width depends on wrapping and the
 * overflow mode. The other walks a Context's base contexts to find the Application.
 */
package app.support2;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import numbers.TextUtils2;
import unit.PackedConstraints;

public abstract class ContextUtils {
    public static final long resolveConstraint(long constraints, boolean wrap, int overflowMode, float width) {
        int maxWidth;
        // Width stays unbounded unless wrap is set or overflowMode is 2, 4 or 5, and also the
        // incoming constraints have a bounded width.
        if ((!wrap && overflowMode != 2 && overflowMode != 4 && overflowMode != 5) || !PackedConstraints.hasBoundedWidth(constraints)) {
            maxWidth = Integer.MAX_VALUE;
        } else {
            maxWidth = PackedConstraints.maxWidth(constraints);
        }
        // When min width equals the chosen max, that max is used directly; otherwise the converted
        // width goes to a_2.c along with min and max.
        int resolvedWidth = PackedConstraints.minWidth(constraints) != maxWidth
                ? kotlin.ranges.a_2.c(TextUtils2.toInt(width), PackedConstraints.minWidth(constraints), maxWidth) : maxWidth;
        return Packing.pack(0, resolvedWidth, 0, PackedConstraints.maxHeight(constraints));
    }

    public static Application findApplication(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }
        Context context2 = context;
        // Peels ContextWrapper layers until an Application appears; reaching a non-wrapper ends
        // the loop and the exception below is thrown.
        while (context2 instanceof ContextWrapper) {
            context2 = ((ContextWrapper) context2).getBaseContext();
            if (context2 instanceof Application) {
                return (Application) context2;
            }
        }
        throw new IllegalStateException("Could not find an Application in the given context: " + context);
    }
}
