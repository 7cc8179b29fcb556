package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvivio.client.android.app.gpm.R;

/** Binding of the store map's "location is off" banner: the banner and its tappable text. */
public final class LocationOffBinding implements ViewBinding {
    public final View root;
    public final TextView content;
    /** The route map's names for root and content. */
    public final View container;
    public final TextView enableLocationText;

    private LocationOffBinding(View root, TextView content) {
        this.root = root;
        this.content = content;
        this.container = root;
        this.enableLocationText = content;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LocationOffBinding bind(View view) {
        TextView content = ViewBindings.findChildViewById(view, R.id.location_off_text);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.location_off_text));
        }
        return new LocationOffBinding(view, content);
    }
}
