/*
 * Abstract RecyclerView holder whose subclasses fill their views from a Gson JsonObject passed to
 * bind.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(com.google.gson.JsonObject item);

    public BaseViewHolder(View view) {
        super(view);
    }
}
