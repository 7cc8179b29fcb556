/*
 * Immutable PathSegment holding one absolute vertical coordinate, y, constructed with 3 for the
 * superclass, with value equality on that float.
 */
package app.path;

import android.support.v4.media.session.a_2;

public final class VerticalTo extends PathSegment {
    public final float y;

    public VerticalTo(float y) {
        super(3);
        this.y = y;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerticalTo)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0.
        return Float.compare(this.y, ((VerticalTo) obj).y) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.y);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("VerticalTo(y=");
        return a_2.s(sb, this.y, ')');
    }
}
