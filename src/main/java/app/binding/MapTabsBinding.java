/*
 * Holds the views of two layouts built around a map and tabs, tagging each instance with pageIndex
 * so callers know which concrete types sit behind the shared fields. Index 1 has a
 * CoordinatorLayout root with a MapView, a LockableViewPager and a TabLayout; index 0 has a
 * ConstraintLayout root and nests two other bindings. Fields declared as Object hold either a view
 * or a nested binding depending on the index. getRoot uses pageIndex to cast the root back.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.torlarel.app.customView.LockableViewPager;

import androidx.viewbinding.ViewBinding;

public final class MapTabsBinding implements ViewBinding {

    // Selects which of the merged layouts this instance holds.
    public final int pageIndex;
    /**
     * ViewGroup since the root is a CoordinatorLayout for index 1 and a ConstraintLayout for index
     * 0.
     */
    public final ViewGroup rootView;
    public final Button buttonOne;
    public final Button buttonTwo;
    public final View headerView;
    /**
     * Object because index 1 stores a nested StoreDetailBinding here while index 0 stores a
     * Button.
     */
    public final Object detailElement;
    public final View optionView;
    public final RelativeLayout mapContainer;
    public final View entryView;
    public final Object searchElement;
    public final Object formElement;
    public final View mapView;
    /**
     * A RadioGroup for index 1 but a nested MultiLayoutBinding for index 0, so it is not always a
     * view.
     */
    public final Object groupElement;
    /**
     * Declared as ViewGroup since index 1 gives a RelativeLayout and index 0 a SwipeRefreshLayout.
     */
    public final ViewGroup refreshLayout;
    public final TextView statusText;
    public final View pagerView;
    public final View tabsView;
    public final View footerView;
    public final TextView optionText;

    /**
     * The CoordinatorLayout first parameter is what separates this overload from the index-0 one.
     */
    public MapTabsBinding(
            CoordinatorLayout rootView,
            FrameLayout headerView,
            StoreDetailBinding detailElement,
            Button buttonOne,
            RadioButton optionView,
            EditText entryView,
            AutoCompleteTextView searchElement,
            EditText formElement,
            RelativeLayout mapContainer,
            MapView mapView,
            Button buttonTwo,
            RadioGroup groupElement,
            RelativeLayout refreshLayout,
            TextView statusText,
            LockableViewPager pagerView,
            TabLayout tabsView,
            FrameLayout footerView,
            RadioButton optionText
    ) {
        pageIndex = 1;
        this.rootView = rootView;
        this.headerView = headerView;
        this.detailElement = detailElement;
        this.buttonOne = buttonOne;
        this.optionView = optionView;
        this.entryView = entryView;
        this.searchElement = searchElement;
        this.formElement = formElement;
        this.mapContainer = mapContainer;
        this.mapView = mapView;
        this.buttonTwo = buttonTwo;
        this.groupElement = groupElement;
        this.refreshLayout = refreshLayout;
        this.statusText = statusText;
        this.pagerView = pagerView;
        this.tabsView = tabsView;
        this.footerView = footerView;
        this.optionText = optionText;
    }

    @Override
    public View getRoot() {
        // Any index other than 0 is treated as the CoordinatorLayout layout; the casts hold
        // because each constructor pairs its index with that root type.
        return switch (pageIndex) {
            case 0 -> (ConstraintLayout) rootView;
            default -> (CoordinatorLayout) rootView;
        };
    }

    /**
     * In this layout searchElement and groupElement receive nested bindings, and formElement
     * accepts any Object, so reading these as views needs pageIndex checked first.
     */
    public MapTabsBinding(
            ConstraintLayout rootView,
            Button buttonOne,
            Button buttonTwo,
            Button headerView,
            Button detailElement,
            LinearLayout optionView,
            RelativeLayout mapContainer,
            ListView entryView,
            ModalTextBinding searchElement,
            Object formElement,
            AppCompatTextView mapView,
            MultiLayoutBinding groupElement,
            SwipeRefreshLayout refreshLayout,
            TextView statusText,
            TextView pagerView,
            TextView tabsView,
            TextView footerView,
            TextView optionText
    ) {
        pageIndex = 0;
        this.rootView = rootView;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.headerView = headerView;
        this.detailElement = detailElement;
        this.optionView = optionView;
        this.mapContainer = mapContainer;
        this.entryView = entryView;
        this.searchElement = searchElement;
        this.formElement = formElement;
        this.mapView = mapView;
        this.groupElement = groupElement;
        this.refreshLayout = refreshLayout;
        this.statusText = statusText;
        this.pagerView = pagerView;
        this.tabsView = tabsView;
        this.footerView = footerView;
        this.optionText = optionText;
    }
}
