/*
 * RecyclerView holder with a progressBar field that the constructor leaves null for its creator to
 * assign.
 */
package app.comments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
