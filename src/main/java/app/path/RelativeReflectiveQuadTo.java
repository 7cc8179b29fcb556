/*
 * Immutable PathSegment holding one relative offset, dx and dy, constructed with 1 for the
 * superclass, with value equality over both floats.
 */
package app.path;

import android.support.v4.media.session.a_2;

public final class RelativeReflectiveQuadTo extends PathSegment {
    public final float dx;
    public final float dy;

    public RelativeReflectiveQuadTo(float dx, float dy) {
        super(1);
        this.dx = dx;
        this.dy = dy;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeReflectiveQuadTo)) {
            return false;
        }
        RelativeReflectiveQuadTo relativeReflectiveQuadTo = (RelativeReflectiveQuadTo) obj;
        // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0.
        if (Float.compare(this.dx, relativeReflectiveQuadTo.dx) != 0) {
            return false;
        }
        return Float.compare(this.dy, relativeReflectiveQuadTo.dy) == 0;
    }

    public final int hashCode() {
        // Multiplying the dx hash by 31 makes the result depend on field order, so swapped values
        // usually hash differently.
        return Float.hashCode(this.dy) + (Float.hashCode(this.dx) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RelativeReflectiveQuadTo(dx=");
        sb.append(this.dx);
        sb.append(", dy=");
        return a_2.s(sb, this.dy, ')');
    }
}
