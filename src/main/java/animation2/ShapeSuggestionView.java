/*
 * Renders one suggested shape as a small tile. onMeasure fixes the view to a square whose size
 * comes from dimension resources, sets equal margins, and scales a copy of the source path to fit
 * inside that square. onDraw then paints the rounded background in the fill color and strokes the
 * scaled path on top. setBackgroundColor only changes that fill color and redraws.
 */
package animation2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.instabug.bug.R;
import com.instabug.chat.annotation.ShapeSuggestionsLayout;

/**
 * Draws a suggested shape path scaled into a rounded, colored square.
 */
public final class ShapeSuggestionView extends View {
    public final ShapeSuggestionsLayout layout;
    public final Path sourcePath;
    public final Paint paint;
    public final int strokeColor;
    public int fillColor;
    public RectF background;
    public Path scaledPath;

    public ShapeSuggestionView(ShapeSuggestionsLayout layout, Context context, Path sourcePath, int strokeColor) {
        super(context);
        this.layout = layout;
        this.sourcePath = sourcePath;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; on each draw the same paint is switched between fill
        // and stroke styles.
        this.paint = new Paint(1);
        this.paint.setStrokeWidth(4.0F);
        this.strokeColor = strokeColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw filled background
        this.paint.setColor(this.fillColor);
        this.paint.setStyle(Paint.Style.FILL);
        // background and scaledPath stay null until the first measure pass, so nothing is drawn
        // before then.
        if (this.background != null) {
            float radius = this.layout.a;
            canvas.drawRoundRect(this.background, radius, radius, this.paint);
        }

        // Draw path outline
        this.paint.setColor(this.strokeColor);
        this.paint.setStyle(Paint.Style.STROKE);
        if (this.scaledPath != null) {
            canvas.drawPath(this.scaledPath, this.paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Calculate dimensions
        int margin = (int) this.getResources().getDimension(R.dimen.instabug_path_view_margin);
        // The cast requires the parent to supply LinearLayout parameters; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(layoutParams);

        int size = (int) this.getResources().getDimension(R.dimen.instabug_path_view_dimen);
        this.setMeasuredDimension(size, size);

        // Scale path to fit
        this.background = new RectF(0.0F, 0.0F, (float) size, (float) size);
        RectF target = new RectF(this.background);
        target.inset(8.0F, 8.0F);

        // Copying leaves sourcePath untouched, so each measure pass scales from the original
        // shape.
        Path path = new Path(this.sourcePath);
        RectF pathBounds = new RectF();
        path.computeBounds(pathBounds, true);

        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio. E.g. size 48 gives a target of 8..40, and path bounds of
        // 100x50 scale by 0.32 to 32x16, placed from 16 to 32 vertically.
        matrix.setRectToRect(pathBounds, target, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);

        this.scaledPath = path;
    }

    @Override
    public final void setBackgroundColor(int color) {
        this.fillColor = color;
        this.invalidate();
    }
}
