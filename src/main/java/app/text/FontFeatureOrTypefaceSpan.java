package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that applies either a font feature settings string or a typeface to a portion of text.
 * <p>
 * The same class serves both purposes; {@code kind} selects which setter of the text paint
 * receives the value.
 * </p>
 *
 * @param value The value to be applied, which can be either a font feature settings string or a typeface object
 * @param kind Specifies which type of value this span is handling:
 *             <ul>
 *               <li>0 - Font feature settings string</li>
 *               <li>Any other value - Typeface object</li>
 *             </ul>
 *
 * @see MetricAffectingSpan
 * @see TextPaint#setFontFeatureSettings(String)
 * @see TextPaint#setTypeface(Typeface)
 */
public final class FontFeatureOrTypefaceSpan extends MetricAffectingSpan {
    /**
     * Only 0 means a font feature string. Every other value, including negatives, means a
     * typeface.
     */
    public final int kind;
    /**
     * Must match kind. A Typeface with kind 0, or a String with any other kind, throws
     * ClassCastException when the span is drawn or measured.
     */
    public final Object value;

    public FontFeatureOrTypefaceSpan(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        switch (this.kind) {
            case 0:
                tp.setFontFeatureSettings((String) this.value);
                break;
            default:
                tp.setTypeface((Typeface) this.value);
                break;
        }
    }

    /**
     * Applied during measurement as well, so line widths match the drawn glyphs.
     */
    @Override
    public final void updateMeasureState(TextPaint tp) {
        switch (this.kind) {
            case 0:
                tp.setFontFeatureSettings((String) this.value);
                break;
            default:
                tp.setTypeface((Typeface) this.value);
                break;
        }
    }
}
