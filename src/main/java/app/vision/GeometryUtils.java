/*
 * Static 2D helpers on PointF for drawing, midpoints, distance from a line, polar-to-Cartesian
 * conversion and rotation about a center. Angles arrive in degrees and are converted to radians
 * before the trigonometric calls. The polar and rotation helpers follow the usual sine and cosine
 * signs, so on a canvas whose y axis grows downward a positive angle turns clockwise.
 * polarToPointInto and rotatePointAround write into a PointF supplied by the caller instead of
 * allocating a new one.
 */
package app.vision;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class GeometryUtils {
    public static void drawLine(Canvas canvas, PointF point1, PointF point2, Paint paint) {
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
    }

    public static PointF midPoint(PointF point1, PointF point2) {
        PointF p = new PointF();
        p.x = (point1.x + point2.x) / 2.0f;
        p.y = (point1.y + point2.y) / 2.0f;
        return p;
    }

    // Perpendicular distance of the point from the line through the two line points.
    public static double distanceToLine(final PointF linePoint1, PointF linePoint2, PointF point) {
        double[] a = {linePoint1.x, linePoint1.y};
        double[] b = {linePoint2.x, linePoint2.y};
        double[] p = {point.x, point.y};
        double[] lineVector = {b[0] - a[0], b[1] - a[1]};
        double[] pointVector = {p[0] - a[0], p[1] - a[1]};
        // cross is the 2D cross product of the line direction and the point's offset, twice the
        // triangle's area; dividing by the line length gives its height. Example: line (0,0) to
        // (4,0) and point (1,3) give cross 4*3-0*1 = 12, length 4, distance 3.
        double cross = lineVector[0] * pointVector[1] - lineVector[1] * pointVector[0];
        double dx = a[0] - b[0];
        double dy = a[1] - b[1];
        // Coincident line points make both the cross product and the length 0, so the result is
        // NaN.
        return Math.abs(cross / Math.sqrt(dy * dy + dx * dx));
    }

    public static PointF polarToPoint(float distance, float angleInDegrees, PointF pivot) {
        PointF result = new PointF();
        polarToPointInto(distance, angleInDegrees, pivot, result);
        return result;
    }

    public static void polarToPointInto(float distance, float angleInDegrees, PointF pivot, PointF result) {
        // Example: distance 10 at 90 degrees from pivot (5,5) gives (5,15), cos(90°) being zero up
        // to float rounding.
        double angleInRadians = (angleInDegrees * 3.141592653589793d) / 180.0d;
        result.x = pivot.x + ((float) (Math.cos(angleInRadians) * distance));
        result.y = pivot.y + ((float) (Math.sin(angleInRadians) * distance));
    }

    public static void rotatePointAround(float centerX, float centerY, float angleInDegrees, PointF point) {
        double angleInRadians = (angleInDegrees * 3.141592653589793d) / 180.0d;
        double sin = Math.sin(angleInRadians);
        double cos = Math.cos(angleInRadians);
        float offsetX = point.x - centerX;
        float offsetY = point.y - centerY;
        // Rotation matrix applied to the offset from the center; rotating (2,1) by 90 degrees
        // about (1,1) gives offset (1,0), then (0,1), so the result is (1,2).
        float rotatedX = (float) (offsetX * cos - offsetY * sin) + centerX;
        float rotatedY = (float) (offsetY * cos + offsetX * sin) + centerY;
        point.x = rotatedX;
        point.y = rotatedY;
    }
}
