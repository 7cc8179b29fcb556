package app.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;
import util.Logger2;

/**
 * A {@link LineHeightSpan} that gives every line a fixed height and distributes the difference
 * to the font's own height between ascent and descent according to a top ratio.
 *
 * <p>The first line can keep the font's own ascent and the last line the font's own descent.
 * The font metrics can also be left untouched when the requested height is not larger than
 * the font's own height.</p>
 *
 * <p>The computed metrics are cached after the first line that needs them.</p>
 */
public final class TopRatioLineHeightSpan implements LineHeightSpan {
    public final boolean useOriginalMetrics;
    public final float topRatio;
    public final boolean alignBottom;
    public final boolean alignTop;
    public final float lineHeight;
    public final int spanEnd;
    public int cachedTop;
    public int cachedBottom;
    public int cachedAscent;
    public int cachedDescent;
    public int extraAscent;
    public int extraDescent;

    /**
     * @param lineHeight Height of each line.
     * @param spanEnd Indicates the end of the span; a line ending there is treated as the last line.
     * @param alignTop Keep the font's own ascent on the first line.
     * @param alignBottom Keep the font's own descent on the last line.
     * @param topRatio Share of the extra height that is added above the text, in [0..1].
     * If equals: -1, then the ratio of the font's ascent to its height is used.
     * @param useOriginalMetrics Keep the font metrics when the requested height is not larger than the font's own height.
     */
    public TopRatioLineHeightSpan(float lineHeight, int spanEnd, boolean alignTop, boolean alignBottom, float topRatio, boolean useOriginalMetrics) {
        this.lineHeight = lineHeight;
        this.spanEnd = spanEnd;
        this.alignTop = alignTop;
        this.alignBottom = alignBottom;
        this.topRatio = topRatio;
        this.useOriginalMetrics = useOriginalMetrics;
        // Integer.MIN_VALUE marks the metrics as not yet computed. Only cachedAscent is tested for
        // it.
        this.cachedAscent = Integer.MIN_VALUE;
        this.cachedTop = Integer.MIN_VALUE;
        this.cachedBottom = Integer.MIN_VALUE;
        this.cachedDescent = Integer.MIN_VALUE;

        boolean valid;
        if (0 <= topRatio && topRatio <= 1) valid = true;
        else if (topRatio == -1f) valid = true;
        else valid = false;
        // An out-of-range ratio is only logged. The span is still built and uses the ratio as
        // given.
        if (!valid) Logger2.error("topRatio should be in [0..1] range or -1");
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int origLineHeight = fm.descent - fm.ascent;
        // A font with no positive height is left unchanged.
        if (origLineHeight <= 0) return;

        // Only a line starting at index 0 of the text counts as first, wherever the span itself
        // starts.
        boolean drawTopIfFirst = start == 0;
        boolean drawBottomIfLast = end == spanEnd;

        boolean alignBottom = this.alignBottom;
        boolean alignTop = this.alignTop;

        // A single line keeping both the font's ascent and descent needs no change
        boolean isLastLineEndingWithBottom = (drawTopIfFirst && drawBottomIfLast && alignTop && alignBottom);
        if (isLastLineEndingWithBottom) return;


        // The metrics come from the fm of the first line that gets here. Later lines reuse them
        // even if their font differs.
        boolean wasChangesApplied = (cachedAscent != Integer.MIN_VALUE);
        if (!wasChangesApplied) {

            // Rounded up, so 20.3 px gives 21.
            int totalHeightCeil = (int) (float) Math.ceil(this.lineHeight);
            int delta = totalHeightCeil - origLineHeight;

            // A delta of 0 or less means the requested height fits within the font's own height.
            if (useOriginalMetrics && ((delta <= 0))) {
                // keep the font's own metrics
                cachedTop = fm.ascent;
                cachedBottom = fm.descent;
                cachedAscent = fm.ascent;
                cachedDescent = fm.descent;
                extraAscent = 0;
                extraDescent = 0;
            }
            else {
                float topRatio = this.topRatio;
                if (topRatio == -1f) {
                    // With -1, the font's share above the baseline is used. For example, ascent
                    // -16 and descent 4 give 0.8.
                    topRatio = (Math.abs((float) fm.ascent) / (fm.descent - fm.ascent));
                }

                // When shrinking, delta is negative and the cut below the baseline uses topRatio
                // instead of 1 - topRatio.
                boolean favorDescent = (delta <= 0);
                int bottomPartBasedOnTopRatio;
                if (favorDescent) bottomPartBasedOnTopRatio = (int) (float) Math.ceil(delta * topRatio);
                else bottomPartBasedOnTopRatio = (int) (float) Math.ceil((1 - topRatio) * delta);

                // Example: ascent -16, descent 4, height 30, ratio 0.5. Delta is 10 and the bottom
                // gets 5, so bottom is 9 and top is -21, exactly 30 apart.
                cachedBottom = fm.descent + bottomPartBasedOnTopRatio;
                cachedTop = cachedBottom - totalHeightCeil;
                // An aligned edge keeps the font's own value, so that side gets no share of the
                // extra height.
                cachedAscent = alignTop ? fm.ascent : cachedTop;
                cachedDescent = alignBottom ? fm.descent : cachedBottom;
                extraAscent = fm.ascent - cachedAscent;
                extraDescent = cachedDescent - fm.descent;
            }
        }

        // Inner lines always get the full fixed height. Only the first and last lines can keep the
        // font's ascent or descent.
        fm.ascent = drawTopIfFirst ? cachedAscent : cachedTop;
        fm.descent = drawBottomIfLast ? cachedDescent : cachedBottom;
    }
}
