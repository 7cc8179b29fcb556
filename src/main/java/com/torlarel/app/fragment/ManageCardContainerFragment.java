package com.torlarel.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.activity.callbacks.ToolbarUpdater;
import app.config4.AppConfig;
import app.config4.ButtonPriority;
import app.config4.NameCount;
import app.config4.PrefsStore;
import app.config4.SessionState;

import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.LockableViewPager;
import com.torlarel.app.model.JalvivioRewardsCardsData;

import java.util.ArrayList;

/**
 * Hosts the manage-card and edit-account tabs. cardsData must be set before the view is created
 * (rebuilt without it, the screen removes itself), and callback, tabMode and initialTab are read
 * as set.
 */
public class ManageCardContainerFragment extends Fragment {
    public JalvivioRewardsCardsData cardsData;
    public ToolbarUpdater callback;
    public ButtonPriority tabMode;
    public int initialTab = 0;

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Rebuilt by the fragment manager (after a rotation), the screen and its pages have lost
        // their cards, so it goes.
        if (this.cardsData == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_manage_loyalty_card_container, viewGroup, false);
        TabLayout tabLayout = inflate.findViewById(R.id.about_tabs);
        tabLayout.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        LockableViewPager lockableViewPager = inflate.findViewById(R.id.about_pager);
        ArrayList<NameCount> arrayList = new ArrayList<>(2);
        // The counts 0 and 1 choose the page kind in CardTabsAdapter, so each tab's count must
        // match its page.
        arrayList.add(new NameCount("Manage Card", 0));
        arrayList.add(new NameCount("Edit Account", 1));
        lockableViewPager.setAdapter(new CardTabsAdapter(this, getChildFragmentManager(), arrayList));
        tabLayout.setupWithViewPager(lockableViewPager);
        // Swiping is off, so pages change only through the tabs or initialTab.
        lockableViewPager.setPagingEnabled(false);
        lockableViewPager.setCurrentItem(this.initialTab);
        // The tab bar is hidden (GONE, 8) when editing is not offered or the screen opens on the
        // edit tab.
        tabLayout.setVisibility((!this.cardsData.edit.visible || this.initialTab == 1) ? View.GONE : View.VISIBLE);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        ToolbarUpdater toolbarUpdater = this.callback;
        if (toolbarUpdater != null) {
            // Primary mode gets the default toolbar state, and any other mode the pushed state.
            // Without a callback nothing is updated.
            toolbarUpdater.updateToolbar(this.tabMode == ButtonPriority.PRIMARY ? SessionState.Default : SessionState.Pushed, PrefsStore.getLoyaltyConfig().getManageTitle());
        }
    }
}
