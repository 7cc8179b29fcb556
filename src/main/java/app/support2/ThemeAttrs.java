/*
 * Resolves attributes from a Context's theme. Unset attributes give null, non-boolean values fall
 * back to a default, and a required attribute that is missing raises an exception naming the
 * component.
 */
package app.support2;

import android.content.Context;
import android.util.TypedValue;

public abstract class ThemeAttrs {

    public static TypedValue resolveThemeValue(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows references through to their final value.
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static boolean getThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN; any other type, or an unset attribute, yields
        // defaultValue.
        return (resolveThemeValue == null || resolveThemeValue.type != 18) ? defaultValue : resolveThemeValue.data != 0;
    }

    public static TypedValue requireThemeValue(int attr, Context context, String component) {
        TypedValue resolveThemeValue = resolveThemeValue(context, attr);
        if (resolveThemeValue != null) {
            return resolveThemeValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", component, context.getResources().getResourceName(attr)));
    }
}
