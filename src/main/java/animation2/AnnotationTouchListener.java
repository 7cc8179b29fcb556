/*
 * Pairs one image with its layout. The press tint comes from CrashConfig's highlight color, and
 * the release tint comes from the layout's c value.
 */
package animation2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.instabug.chat.annotation.AnnotationLayout;

import app.core7.CrashConfig;

import ui.NotificationBottomSheetFragment;

/**
 * Tints the image while it is pressed and restores the layout's tint on release.
 */
public final class AnnotationTouchListener implements View.OnTouchListener {
    public final ImageView imageView;
    public final AnnotationLayout layout;

    public AnnotationTouchListener(AnnotationLayout layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int layoutConstant = AnnotationLayout.E;
        AnnotationLayout layout = this.layout;
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; moves and cancels leave the tint
        // unchanged.
        if (event.getAction() == 0) {
            NotificationBottomSheetFragment.tintImage(this.imageView, CrashConfig.getHighlightColor());
        } else if (event.getAction() == 1) {
            NotificationBottomSheetFragment.tintImage(this.imageView, layout.c);
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
