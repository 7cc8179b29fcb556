/*
 * RecyclerView holder base that lets an adapter bind any row by position through one abstract bind
 * call.
 */
package app.comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}
