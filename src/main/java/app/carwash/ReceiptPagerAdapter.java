/*
 * Supplies one fragment per NameCount entry in tabs, using the entry's name as the page title.
 * Each page is a DiscountListFragment whose adapter is a new ReceiptListAdapter, configured by the
 * entry's count.
 */
package app.carwash;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.callbacks.DefaultCallback;
import app.config4.NameCount;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.DiscountListFragment;

import java.util.ArrayList;

public final class ReceiptPagerAdapter extends FragmentStatePagerAdapter {

    public final ReceiptsFragment receiptsFragment;

    public final ArrayList tabs;

    public ReceiptPagerAdapter(ReceiptsFragment fragment, FragmentManager fm, ArrayList tabs) {
        super(fm, 0);
        this.receiptsFragment = fragment;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The count field serves as the page type: 1 builds the monthly payments list, and any
        // other value builds the wash-code list. With ReceiptsFragment's tabs, position 0 (count
        // 0) is wash codes and position 1 (count 1) is payments.
        int type = ((NameCount) this.tabs.get(position)).count;
        Fragment fragment = this.receiptsFragment;
        if (type != 1) {
            // The empty_wash_code string is passed as the header, so this list uses the wash-code
            // row layout and shows that string when empty.
            ReceiptListAdapter adapter = new ReceiptListAdapter(fragment.getActivity(), fragment.getString(R.string.empty_wash_code), new ReceiptDialogHelper(this, 0), new DefaultCallback(21));
            DiscountListFragment listFragment = new DiscountListFragment();
            listFragment.adapter = adapter;
            return listFragment;
        }
        ReceiptListAdapter adapter = new ReceiptListAdapter(fragment.getActivity(), "Payments", new ReceiptDialogHelper(this, 1), new ReceiptDialogHelper(this, 2));
        DiscountListFragment listFragment = new DiscountListFragment();
        listFragment.adapter = adapter;
        return listFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < this.tabs.size()) {
            return ((NameCount) this.tabs.get(position)).name;
        }
        return null;
    }
}
