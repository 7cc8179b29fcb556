/*
 * Receives a decoded bitmap and shows it in the image view of the held ImageViewHolder. The
 * no-argument constructor stores a concurrent set as the target instead, so such an instance
 * ignores every bitmap it is given.
 */
package app.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.locale2.BitmapConsumer;
import app.messages.ImageViewHolder;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapImageTarget implements BitmapConsumer {
    public final Object target;

    public BitmapImageTarget() {
        target = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // A null bitmap or a target that is not a holder is dropped without error, and the
        // holder's view field can be null, in which case nothing is set.
        if (bitmap != null && target instanceof ImageViewHolder) {
            ImageView imageView = ((ImageViewHolder) target).imageView;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public BitmapImageTarget(ImageViewHolder imageViewHolder) {
        target = imageViewHolder;
    }
}
