/*
 * Resolves a drawable by resource id for a context through the shared ResourceProvider instance.
 */
package app.support2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.support.ResourceProvider;

public abstract class DrawableResolver {

	public static Drawable loadDrawable(Context ctx, int resId) {
		return ResourceProvider.getInstance().getDrawable(ctx, resId);
	}
}
