/*
 * Draws an image view with rounded corners by clipping the canvas to a rounded rectangle before
 * the normal image drawing. The size attribute, read only in the two-argument constructor, picks
 * the shape: "big" rounds the top corners, and any other value, including null, rounds the
 * left-hand corners.
 */
package com.jalvivio.client.android.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

public class CustomImageView extends AppCompatImageView {
    private String size;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);

        size = attributes.getString(R.styleable.CustomImageView_size);

        attributes.recycle();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Path path = new Path();
        float radius = 9;
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left;
        // Objects.equals copes with the null size the other constructors leave.
        float[] corners = Objects.equals(size, "big")
                ? new float[]{radius, radius, radius, radius, 0, 0, 0, 0}
                : new float[]{radius, radius, 0, 0, 0, 0, radius, radius};

        path.addRoundRect(new RectF(
                0, 0, getWidth(), getHeight()), corners, Path.Direction.CW
        );

        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
