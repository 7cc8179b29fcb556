package app.text;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that adjusts letter spacing in a text by a specified number of pixels.
 *
 * <p>The pixel value is converted to the em-based letter spacing of the paint using the current
 * text size and horizontal text scale. Nothing is changed when that size is zero.</p>
 *
 * <p>The span can be applied to a text range like this:</p>
 * <pre>{@code
 * SpannableString text = new SpannableString("Example text");
 * text.setSpan(new LetterSpacingSpan(2.0f), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 * }</pre>
 *
 * @param spacing the amount of additional spacing to apply between letters, in pixels
 * @see MetricAffectingSpan
 * @see TextPaint
 */
public final class LetterSpacingSpan extends MetricAffectingSpan {
    public final float spacing;

    public LetterSpacingSpan(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        // Paint letter spacing is in ems, so the pixel value is divided by the scaled text size.
        // For example, 2 px at size 20 and scale 1 gives 0.1.
        float emSize = tp.getTextSize() * tp.getTextScaleX();
        // A zero size would divide by zero, so the paint is then left unchanged.
        if(emSize == 0) return;
        tp.setLetterSpacing(spacing / emSize);
    }

    @Override
    public final void updateMeasureState(TextPaint tp) {
        // Same conversion as for drawing, so measured and drawn widths agree.
        float emSize = tp.getTextSize() * tp.getTextScaleX();
        if(emSize == 0) return;
        tp.setLetterSpacing(spacing / emSize);
    }
}
