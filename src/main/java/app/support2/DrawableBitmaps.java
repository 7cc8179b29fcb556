package app.support2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Bitmaps for map markers and toggle icons, drawn from drawables and from laid-out views.
 */
public abstract class DrawableBitmaps {

    /** A mutable bitmap of the drawable at its intrinsic size (1 x 1 at least). */
    public static Bitmap fromDrawable(Drawable drawable) {
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A mutable bitmap of a drawable resource (vector or bitmap). */
    public static Bitmap fromResource(Context context, int resId) {
        return fromDrawable(ContextCompat.getDrawable(context, resId).mutate());
    }

    /** Measures and lays the view out at width x height pixels, then draws it. */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
