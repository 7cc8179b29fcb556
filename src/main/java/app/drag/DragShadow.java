/*
 * Drag shadow for the platform drag-and-drop API that draws through a callback and reports its
 * size from a packed width and height. onDrawShadow wraps the system canvas in a CanvasWrapper. It
 * points a new DrawingScope's parameters at the shadow's density, left-to-right direction, canvas
 * and size, runs the callback, then puts the old values back. onProvideShadowMetrics turns the
 * packed size into whole pixels and places the touch point at the center.
 */
package app.drag;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import app.drawing.DrawingParams;
import app.drawing.DrawingScope;

import app.graphics.CanvasUtils;
import app.graphics.CanvasWrapper;
import app.graphics.DrawCanvas;

import app.unit.DensityScope;
import app.unit.Direction;
import app.unit.ScreenDensity;

import kotlin.jvm.functions.Function1;

public final class DragShadow extends View.DragShadowBuilder {
    public final DensityScope density;
    /**
     * Packed size: the width's float bits sit in the high 32 bits and the height's float bits in
     * the low 32 bits.
     */
    public final long size;
    public final Function1 drawCallback;

    public DragShadow(DensityScope density, long size, Function1 drawCallback) {
        this.density = density;
        this.size = size;
        this.drawCallback = drawCallback;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        DrawingScope drawScope = new DrawingScope();
        Direction ltr = Direction.Ltr;
        Canvas placeholderCanvas = CanvasUtils.placeholderCanvas;
        CanvasWrapper canvasWrapper = new CanvasWrapper();
        canvasWrapper.canvas = canvas;

        // Swap in the shadow's draw parameters, draw, then restore the previous ones.
        DrawingParams drawParams = drawScope.drawParams;
        ScreenDensity oldDensity = drawParams.density;
        Direction oldLayoutDirection = drawParams.layoutDirection;
        DrawCanvas oldCanvas = drawParams.canvas;
        long oldSize = drawParams.size;

        drawParams.density = density;
        drawParams.layoutDirection = ltr;
        drawParams.canvas = canvasWrapper;
        drawParams.size = size;

        // The callback draws on the system canvas only between begin and end on the wrapper.
        canvasWrapper.begin();
        drawCallback.invoke(drawScope);
        canvasWrapper.end();

        drawParams.density = oldDensity;
        drawParams.layoutDirection = oldLayoutDirection;
        drawParams.canvas = oldCanvas;
        drawParams.size = oldSize;
    }

    @Override
    public void onProvideShadowMetrics(Point point, Point point2) {
        long currentSize = size;
        float width = Float.intBitsToFloat((int) (currentSize >> 32));
        DensityScope scope = density;
        // Each dimension is divided by the density and then converted back with roundToPx, which
        // gives whole pixels.
        point.set(scope.roundToPx(width / scope.getDensity()), scope.roundToPx(Float.intBitsToFloat((int) (currentSize & 0xFFFFFFFFL)) / scope.getDensity()));
        // The touch point is the center, taken as integer halves, so a 101 by 50 shadow gives 50,
        // 25.
        point2.set(point.x / 2, point.y / 2);
    }
}
