/*
 * When its completion callback fires, shrinks an image view to nothing around a pivot relative to
 * the view's own size. The animation's listener is an AnimationEndListener built from this object
 * and 2.
 */
package app.bugreport;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import ui.prompt.AnimationEndListener;

import app.locale2.Completion;

public final class ShrinkAnimator implements Completion {
    public final float pivotX;
    public final float pivotY;
    public final ImageView imageView;

    public ShrinkAnimator(float pivotX, float pivotY, ImageView imageView) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.imageView = imageView;
    }

    @Override
    public void onComplete() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so pivotX and pivotY are fractions of the view's
        // size. For example, 0.5 and 0.5 shrink the image toward its centre.
        Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, pivotX, 1, pivotY);
        animation.setDuration(500);
        // With fillAfter false, the view returns to full size once the 500 ms animation ends.
        animation.setFillAfter(false);
        animation.setAnimationListener(new AnimationEndListener(this, 2));
        imageView.startAnimation(animation);
    }
}
