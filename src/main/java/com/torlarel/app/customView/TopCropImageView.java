/*
 * Scales its drawable to cover the view and pins it to the top or bottom edge, centred
 * horizontally. The image matrix is rebuilt each time the frame is set. The alignment comes from
 * the first attribute of its styleable, and unknown values fall back to TOP_CENTER.
 */
package com.torlarel.app.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {
    public Alignment alignment = Alignment.TOP_CENTER;

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, styleable.TopCropImageViewStyleable.ATTRS, 0, 0);

            try {
                this.alignment = Alignment.fromValue(a.getInteger(0, 0));
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        if (this.getDrawable() != null) {
            float viewWidth = r - l;
            float viewHeight = b - t;
            float intrinsicWidth = this.getDrawable().getIntrinsicWidth();
            float intrinsicHeight = this.getDrawable().getIntrinsicHeight();
            float scale = 1.0F;
            // The drawable is only ever enlarged, never shrunk. scale stays 1 unless the view is
            // larger in some dimension, and then the larger ratio makes the image cover both.
            // Example: a 200x100 view and a 100x100 drawable give scale 2, a 200x200 image, dx 0
            // and dy -100. Top alignment shows the upper half; bottom alignment shifts the image
            // up 100 to show the lower half.
            if (viewWidth > intrinsicWidth || viewHeight > intrinsicHeight) {
                scale = Math.max(viewWidth / intrinsicWidth, viewHeight / intrinsicHeight);
            }

            float dx = (viewWidth - intrinsicWidth * scale) / 2.0F;
            float dy = viewHeight - intrinsicHeight * scale;
            Matrix matrix = this.getImageMatrix();
            matrix.setScale(scale, scale, 0.0F, 0.0F);
            // Switches on ordinal, so the enum's declaration order must match these cases:
            // TOP_CENTER is 0 and BOTTOM_CENTER is 1.
            switch (this.alignment.ordinal()) {
                case 0:
                    matrix.postTranslate(dx, 0.0F);
                    break;
                case 1:
                    matrix.postTranslate(dx, dy);
            }

            this.setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }

    public enum Alignment  {
        TOP_CENTER(0),
        BOTTOM_CENTER(1);

        private final int mValue;

        Alignment(int value) {
            this.mValue = value;
        }

        public static TopCropImageView.Alignment fromValue(int value) {
            Alignment[] alignments = values();
            int alignmentsNum = alignments.length;

            for(int i = 0; i < alignmentsNum; ++i) {
                TopCropImageView.Alignment alignment = alignments[i];
                if(alignment.mValue == value) {
                    return alignment;
                }
            }
            return TOP_CENTER;
        }
    }
}
