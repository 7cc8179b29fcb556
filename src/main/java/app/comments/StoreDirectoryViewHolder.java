/*
 * Looks up the store card's child views once per holder and styles the parts that do not change
 * between stores. The card background gets a 2-pixel theme-colored stroke. The like toggle gets a
 * background built from two favourite bitmaps, with the filled one tinted in the theme color. The
 * adapter then changes only text, visibility, stroke color and checked state on each bind.
 */
package app.comments;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.gpm.R;

import app.config4.AppConfig;
import app.support2.DrawableBitmaps;

public final class StoreDirectoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Field initializers run after super(view) returns, so itemView is already set when these
     * lookups run.
     */
    public final ImageView logoImage = itemView.findViewById(R.id.iv_logo);
    public final TextView addressText = itemView.findViewById(R.id.tv_storeAddress);
    public final TextView distanceText = itemView.findViewById(R.id.storeDistance);
    public final TextView nameText = itemView.findViewById(R.id.tv_storeName);
    public final ToggleButton likeToggle = itemView.findViewById(R.id.like_View);
    public final RecyclerView gasRecycler = itemView.findViewById(R.id.gas_recycler);
    public final LinearLayout gasContainer = itemView.findViewById(R.id.gasContainer);
    public final ImageView pumpIcon = itemView.findViewById(R.id.pump_icon);
    /**
     * The very drawable the container shows, so the adapter's setStroke calls redraw this card;
     * the cast requires item_container's background to be a GradientDrawable, or it throws
     * ClassCastException.
     */
    public final GradientDrawable itemBackground;
    public final View underline = itemView.findViewById(R.id.underline);
    public final View verticalSeparator = itemView.findViewById(R.id.verticalSeparatorShadow);

    public StoreDirectoryViewHolder(View view) {
        super(view);
        LinearLayout itemContainer = view.findViewById(R.id.item_container);
        Object background = itemContainer.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) background;
        this.itemBackground = gradientDrawable;
        // The starting stroke only; every bind sets it again from the selection state.
        gradientDrawable.setStroke(2, Color.parseColor(AppConfig.themeColor));
        StateListDrawable stateListDrawable = new StateListDrawable();
        Resources resources = view.getContext().getResources();
        Bitmap filledBitmap = DrawableBitmaps.fromResource(view.getContext(), R.drawable.ic_favorite_filled);
        Drawable icon_filled = new BitmapDrawable(resources, filledBitmap);
        // SRC_IN keeps the bitmap's alpha but paints its pixels in the theme color.
        icon_filled.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, icon_filled);
        Resources resources2 = view.getContext().getResources();
        Bitmap borderBitmap = DrawableBitmaps.fromResource(view.getContext(), R.drawable.ic_favorite_border);
        Drawable icon_border = new BitmapDrawable(resources2, borderBitmap);
        // A negative attribute id matches the unchecked state, so the toggle shows the filled icon
        // when checked and the border icon otherwise.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, icon_border);
        likeToggle.setBackgroundDrawable(stateListDrawable);
    }
}
