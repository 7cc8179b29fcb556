/*
 * Maps rawPos to an offset within start..end, with inverse selecting which end it is measured
 * from; an empty or reversed range gives 0 if inverse, else end - start.
 */
package app.support2;

public abstract class ScrollMath {

    public static int computeOffset(int rawPos, int start, int end, boolean inverse) {
        if (start >= end) {
            return inverse ? 0 : end - start;
        }
        if (!inverse ? start <= rawPos : end - start > rawPos) {
            return inverse ? rawPos : rawPos - start;
        }
        if (inverse ? start > rawPos : end - start <= rawPos) {
            return inverse ? end - start : 0;
        }
        return inverse ? rawPos - start : rawPos;
    }
}
