/*
 * Stand-in for the DonutProgress view of the circle-progress library, which the registry does not
 * serve: a ring whose finished arc covers progress percent of the circle, drawn in the finished
 * stroke colour over a light unfinished ring. Only the members the app calls.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private float progress;
    private final Paint finished = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinished = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        finished.setStyle(Paint.Style.STROKE);
        finished.setStrokeWidth(stroke);
        finished.setColor(Color.rgb(66, 145, 241));
        unfinished.setStyle(Paint.Style.STROKE);
        unfinished.setStrokeWidth(stroke);
        unfinished.setColor(Color.rgb(224, 224, 224));
    }

    /** Percent of the ring that is finished, 0 to 100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setFinishedStrokeColor(int color) {
        finished.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = finished.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set(inset, inset, inset + size, inset + size);
        canvas.drawArc(bounds, 0, 360, false, unfinished);
        canvas.drawArc(bounds, -90, progress * 3.6f, false, finished);
    }
}
