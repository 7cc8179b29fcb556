/*
 * Base for text-helper variants: subclasses implement hooks for input filters, enabled state,
 * all-caps and transformation wrapping. The static createDensity builds a Density2 from the
 * context's display density and font scale.
 */
package app.support2;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import fontscale.FontScaler;
import fontscale.FontScalerFactory;
import unit.Density2;
import unit.LinearFontScaler;

public abstract class EmojiTextHelper {
    public static final Density2 createDensity(Context context) {
        // Both values come from the resources of the context passed in, so they follow its
        // configuration.
        float fontScale = context.getResources().getConfiguration().fontScale;
        FontScaler fontScaler;
        // Falls back to a linear scaler when no predefined one exists for this scale
        return new Density2(context.getResources().getDisplayMetrics().density, fontScale,
                (fontScaler = FontScalerFactory.forScale(fontScale)) == null ? new LinearFontScaler(fontScale) : fontScaler);
    }

    public abstract InputFilter[] filterInputs(InputFilter[] inputFilterArr);

    public abstract boolean isEnabled();

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setEnabled(boolean enabled);

    public abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);
}
