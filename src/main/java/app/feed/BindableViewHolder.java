/*
 * Abstract RecyclerView holder whose subclasses fill their views from any object passed to bind.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(Object obj);

    public BindableViewHolder(View view) {
        super(view);
    }
}
