/*
 * Serves as a single ViewPager listener for several pagers, with index fixed at construction
 * choosing the handler in each of the three callbacks. The scroll-state and scroll-progress
 * callbacks route to handlers with empty bodies, so only page selection has an effect. Selecting a
 * page in the rewards pager sets screen brightness on the host activity's window. Selecting a page
 * with any other index resets the store directory's map selection and redraws markers for the
 * favorites or the nearby store list. The host fragment in list must match what the chosen handler
 * casts it to.
 */
package app.survey.question;

import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import app.probe.ProbeHolder;

import com.torlarel.app.fragment.RewardsContainerFragment;
import com.torlarel.app.fragment.StoreDirectoryFragment;
import com.torlarel.app.fragment.StoreListFragment;

import java.util.ArrayList;

/**
 * One callback shared by the pagers. index selects both the handler and what `list` is cast to: 1
 * rewards, 3 the store directory.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Stays fixed for the listener's life, so each instance always dispatches to the same group of
     * handlers.
     */
    public final int index;

    /**
     * Its runtime type must be RewardsContainerFragment when index is 1 and StoreDirectoryFragment
     * for any other index, or the cast in onPageSelected throws ClassCastException.
     */
    public final Fragment list;

    public PageChangeListener(final Fragment fragment, final int index) {
        this.index = index;
        this.list = fragment;
    }

    /**
     * These eight scroll handlers have empty bodies, so the two scroll callbacks below have no
     * effect for any index.
     */
    private void onSurveyScrollStateChanged(final int state) {
    }

    private void onRewardsScrollStateChanged(final int state) {
    }

    private void onRedeemScrollStateChanged(final int state) {
    }

    private void onDirectoryScrollStateChanged(final int state) {
    }

    private void onSurveyPageScrolled(final int i, final float v) {
    }

    private void onRewardsPageScrolled(final int i, final float v) {
    }

    private void onRedeemPageScrolled(final int i, final float v) {
    }

    private void onDirectoryPageScrolled(final int i, final float v) {
    }

    /**
     * Page 0 forces full brightness (1.0f), and every other page restores the fragment's saved
     * value; a detached fragment with no activity is skipped.
     */
    private void onRewardsPageSelected(final int index) {
        final RewardsContainerFragment list = (RewardsContainerFragment) this.list;
        if (list.getActivity() != null) {
            final WindowManager.LayoutParams attributes = list.getActivity().getWindow().getAttributes();
            float screenBrightness;
            if (index == 0) {
                screenBrightness = 1.0f;
            }
            else {
                screenBrightness = list.getSavedBrightness();
            }
            attributes.screenBrightness = screenBrightness;
            // Writing the params back is what applies the change, because editing the attributes
            // object alone does not update the window.
            list.getActivity().getWindow().setAttributes(attributes);
        }
    }

    private void onDirectoryPageSelected(final int i) {
        String.valueOf(i);
        Object[] args = new Object[0];
        ProbeHolder.logDebug(args);
        // Clears the current marker and icon and hides the radio group and the sheet, so no
        // selection from the previous page stays visible; INVISIBLE keeps the sheet's layout
        // space.
        final StoreDirectoryFragment list = (StoreDirectoryFragment) this.list;
        list.setSelectedMarker(null);
        list.setSelectedIcon(null);
        ((RadioGroup) list.getBinding().groupElement).setVisibility(View.GONE);
        list.getSheet().getRoot().setVisibility(View.INVISIBLE);
        // Page 0 shows favorites only while favorites are enabled. With favorites off, page 0
        // takes the nearby branch like every other page.
        if (i == 0 && list.getFavoritesEnabled()) {
            final StoreListFragment favoritesListFragment = list.getFavoritesListFragment();
            if (favoritesListFragment != null) {
                // Passes 1 for the favorites set here and 0 for the nearby set below, and does
                // nothing if the child list fragment is not yet available.
                list.addDirectoryMarkers(1, favoritesListFragment.getStores());
                list.getFavoritesListFragment().selectStoreOnMap(null);
                // Fits the map only to a non-empty store list, so an empty list leaves the camera
                // where it was.
                if (((ArrayList) list.getFavoritesListFragment().getStores()).size() != 0) {
                    list.fitMapToMarkers(list.getFavoriteMarkers());
                }
            }
        } else {
            final StoreListFragment nearbyListFragment = list.getNearbyListFragment();
            if (nearbyListFragment != null) {
                list.addDirectoryMarkers(0, nearbyListFragment.getStores());
                list.getNearbyListFragment().selectStoreOnMap(null);
                if (((ArrayList) list.getNearbyListFragment().getStores()).size() != 0) {
                    list.fitMapToMarkers(list.getNearbyMarkers());
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int n) {
        // Indices 0, 1 and 2 each have a handler, and any other index, such as 3, goes to the
        // directory handler.
        switch (index) {
            case 0:
                this.onSurveyScrollStateChanged(n);
                break;
            case 1:
                this.onRewardsScrollStateChanged(n);
                break;
            case 2:
                this.onRedeemScrollStateChanged(n);
                break;
            default:
                this.onDirectoryScrollStateChanged(n);
                break;
        }
    }

    @Override
    public void onPageScrolled(final int i, final float n, final int px) {
        switch (index) {
            case 0:
                this.onSurveyPageScrolled(i, n);
                break;
            case 1:
                this.onRewardsPageScrolled(i, n);
                break;
            case 2:
                this.onRedeemPageScrolled(i, n);
                break;
            default:
                this.onDirectoryPageScrolled(i, n);
                break;
        }
    }

    @Override
    public void onPageSelected(final int n) {
        switch (this.index) {
            // Kinds 0 (the feedback SDK's survey pager) and 2 (the redeem slider) are built by no
            // caller here (the served SDK runs its own survey pages): their cases stand in
            // PageChangeListenerLibraryKinds.
            case 1:
                this.onRewardsPageSelected(n);
                break;
            // Every index other than 1, including 0 and 2, reaches the directory handler and so
            // needs a StoreDirectoryFragment in list.
            default:
                this.onDirectoryPageSelected(n);
                break;
        }
    }
}
