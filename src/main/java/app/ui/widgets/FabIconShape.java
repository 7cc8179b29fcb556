/*
 * Draws a floating action button's icon on a Canvas as a Shape and picks one of two looks by kind.
 * The mute look reads the button's K0 flag and the stop look reads the button's enabled state.
 * Both are read on every draw, so the icon follows the button without a new shape. Each branch
 * sets colour, style and width before drawing, so nothing depends on the paint's incoming state.
 */
package app.ui.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import com.instabug.bug.view.floatingactionbutton.FloatingActionButton;
import com.instabug.bug.view.floatingactionbutton.MuteFloatingActionButton;
import com.instabug.bug.view.floatingactionbutton.StopFloatingActionButton;

public final class FabIconShape extends Shape {
    public final FloatingActionButton button;
    public final float strokeWidth;
    public final float center;
    public final float diameter;
    /**
     * Side length of the square from the origin that the line or rounded rectangle spans.
     */
    public final float lineLength;
    // 0 draws the mute icon, anything else the stop icon.
    public final int kind;

    public FabIconShape(FloatingActionButton button, float strokeWidth, float center, float diameter, float lineLength, int kind) {
        this.kind = kind;
        this.button = button;
        this.strokeWidth = strokeWidth;
        this.center = center;
        this.diameter = diameter;
        this.lineLength = lineLength;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        switch (kind) {
            case 0: {
                // Kind 0 casts the button, so the button must be a MuteFloatingActionButton.
                if (((MuteFloatingActionButton) button).K0) {
                    paint.setColor(Color.RED);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(strokeWidth);

                    // Draws a filled red circle at (center, center) with radius diameter / 2; a
                    // diameter of 40 gives radius 20.
                    canvas.drawCircle(center, center, diameter / 2.0f, paint);
                } else {
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);

                    canvas.drawCircle(center, center, diameter / 2.0f, paint);
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(strokeWidth);

                    // The paint is still in STROKE style here. With strokeWidth 4 and lineLength
                    // 40 the line runs from (0, 4) to (40, 44).
                    canvas.drawLine(0.0f, strokeWidth, lineLength, lineLength + strokeWidth, paint);
                }
                return;
            }
            default: {
                // Any kind other than 0 casts the button, so the button must be a
                // StopFloatingActionButton.
                if (((StopFloatingActionButton) this.button).isEnabled()) {
                    paint.setColor(Color.RED);
                } else {
                    // Light grey is used when the button is disabled.
                    paint.setColor(Color.parseColor("#D1D1D6"));
                }

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(this.strokeWidth);

                canvas.drawCircle(this.center, this.center, this.diameter / 2.0f, paint);
                paint.setStyle(Paint.Style.FILL);

                RectF rectF = new RectF(0, 0, this.lineLength, this.lineLength);
                // Each side is inset by half the stroke, so lineLength 40 and strokeWidth 4 give a
                // rectangle from (2, 2) to (38, 38), drawn with 4-pixel corner radii.
                rectF.inset(this.strokeWidth / 2f, this.strokeWidth / 2f);
                canvas.drawRoundRect(rectF, 4f, 4f, paint);
            }
        }
    }
}
