/*
 * RecyclerView holder with icon, title, subtitle and detail fields that its constructor leaves
 * null for the creator to assign.
 */
package app.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
