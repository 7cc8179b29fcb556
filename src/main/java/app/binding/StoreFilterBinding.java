/*
 * Inflates the store filter layout and resolves its views by id once in the constructor.
 * searchInput and btnSubmit are aliases of storeNumberInput and applyButton, so a listener or text
 * set through either name reaches the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

/**
 * Binding of fragment_store_filters (DiscountCardBinding's filter variant, with its views typed):
 * the store-number field (storeNumberInput, also searchInput) with its note (storeFilterCopy), the
 * filter sections (filtersLayout), Apply (applyButton, also btnSubmit), Clear (actionView) and the
 * close icon (iconView).
 */
public final class StoreFilterBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView iconView;
    public final EditText storeNumberInput;
    public final EditText searchInput;
    public final TextView storeFilterCopy;
    public final LinearLayout filtersLayout;
    public final TextView actionView;
    public final Button applyButton;
    public final Button btnSubmit;

    private StoreFilterBinding(LinearLayout root) {
        this.root = root;
        // These lookups are not null-checked, so an id absent from the layout leaves its field
        // null.
        this.iconView = root.findViewById(R.id.filter_close);
        this.storeNumberInput = root.findViewById(R.id.filter_store_number);
        this.searchInput = storeNumberInput;
        this.storeFilterCopy = root.findViewById(R.id.filter_store_copy);
        this.filtersLayout = root.findViewById(R.id.filter_sections);
        this.actionView = root.findViewById(R.id.filter_clear);
        this.applyButton = root.findViewById(R.id.filter_apply);
        this.btnSubmit = applyButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static StoreFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand when attachToParent is
        // true, so the root gets parent's layout parameters in both cases.
        View root = inflater.inflate(R.layout.fragment_store_filters, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // The cast requires the layout's root element to be a LinearLayout.
        return new StoreFilterBinding((LinearLayout) root);
    }
}
