/*
 * Holds one new-feature row's views, looked up by id once when the row is created, plus the
 * adapter that made it so binding can read its announcement. A view absent from the layout stays
 * null, and the adapter's binding checks each before use.
 */
package app.announcements.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.instabug.survey.R;

public final class NewFeatureViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView imageView;
    public final LinearLayout contentContainer;
    public final NewFeatureAdapter adapter;

    public NewFeatureViewHolder(NewFeatureAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        contentContainer = view.findViewById(R.id.feature_content_container);
        titleView = view.findViewById(R.id.new_feature_title);
        descriptionView = view.findViewById(R.id.new_feature_description);
        imageView = view.findViewById(R.id.new_feature_img);
    }
}
