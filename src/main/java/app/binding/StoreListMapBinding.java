package app.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

/**
 * Binding of fragment_store_list_map (ModalTextBinding's variant 2, with its views typed): the
 * bottom sheet (body), the location-off banner (header), the map (container) and the toolbar
 * (underline).
 */
public final class StoreListMapBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final StoreListBottomSheetBinding body;
    public final LocationOffBinding header;
    public final MapView container;
    public final ToolbarLayoutBinding underline;

    public StoreListMapBinding(CoordinatorLayout root, StoreListBottomSheetBinding body, LocationOffBinding header,
                               MapView container, ToolbarLayoutBinding underline) {
        this.root = root;
        this.body = body;
        this.header = header;
        this.container = container;
        this.underline = underline;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
