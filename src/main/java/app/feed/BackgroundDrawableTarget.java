/*
 * Glide target that, once an image loads, adds it to a shared StateListDrawable under the state
 * set at states[1] and makes that drawable the background of the option row's RadioButton. Variant
 * 0 expects an OptionViewHolder and any other value expects a ContentOptionViewHolder. Clearing
 * the load does nothing, so the drawable keeps the entry it was given.
 */
package app.feed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

public final class BackgroundDrawableTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
    /**
     * Chooses the holder cast in onResourceReady; a holder of the other type throws
     * ClassCastException there.
     */
    public final int variant;
    public final StateListDrawable stateListDrawable;
    /**
     * Only index 1 is read, so the array needs at least two entries.
     */
    public final int[][] states;
    public final RecyclerView.ViewHolder holder;

    public BackgroundDrawableTarget(StateListDrawable stateListDrawable, int[][] states, RecyclerView.ViewHolder viewHolder, int i) {
        super();
        this.variant = i;
        this.stateListDrawable = stateListDrawable;
        this.states = states;
        this.holder = viewHolder;
    }

    private final void onError(Drawable drawable) {
    }

    private final void onPlaceholder(Drawable drawable) {
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onLoadCleared(Drawable drawable) {
        switch (this.variant) {
            case 0:
            default:
                return;
        }
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onResourceReady(Drawable obj, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        switch (this.variant) {
            case 0:
                Drawable resource = obj;
                int[] checked = this.states[1];
                StateListDrawable stateListDrawable = this.stateListDrawable;
                // StateListDrawable uses the first entry whose states match, in the order they
                // were added, so entries added earlier win over this one when both match.
                stateListDrawable.addState(checked, resource);
                ((RadioButton) ((OptionViewHolder) this.holder).binding.titleView).setBackground(stateListDrawable);
                return;
            default:
                Drawable resource2 = obj;
                int[] checked2 = this.states[1];
                StateListDrawable stateListDrawable2 = this.stateListDrawable;
                stateListDrawable2.addState(checked2, resource2);
                ((RadioButton) ((ContentOptionViewHolder) this.holder).binding.titleView).setBackground(stateListDrawable2);
                return;
        }
    }
}
