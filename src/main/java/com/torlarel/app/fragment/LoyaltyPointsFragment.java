package com.torlarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.app.gpm.R;

import dagger.hilt.android.AndroidEntryPoint;
import app.api.RtServices;
import javax.inject.Inject;
import app.comments.BaseListAdapter;
import app.comments.LoyaltyPointsAdapter;

/**
 * Display a list of loyalty point transactions in this fragment
 */

@AndroidEntryPoint
public class LoyaltyPointsFragment extends Fragment {

    public SwipeRefreshLayout mSwipeRefresh;
    public int listPosition = 0;
    @Inject public RtServices pointsHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loyalty_point, container, false);
        listPosition = 0;
        mSwipeRefresh = v.findViewById(R.id.ptr_frame_point_list);
        ListView lvTransactions = v.findViewById(R.id.list_points);
        // The adapter's load-more request goes through loadMore.
        LoyaltyPointsAdapter adapter = new LoyaltyPointsAdapter(getActivity(), () -> loadMore(listPosition, false));
        lvTransactions.setAdapter(adapter);
        mSwipeRefresh.setColorSchemeResources(R.color.RT_DARK_GRAY);
        mSwipeRefresh.setOnRefreshListener(() -> onRefreshTransactions(adapter));
        adapter.reload(true, null);

        return v;
    }

    private void loadMore(int num, boolean show) {
        // Relies on the ListView being child index 1 of the SwipeRefreshLayout; the cast fails
        // otherwise.
        BaseListAdapter adapter = (LoyaltyPointsAdapter) ((ListView)mSwipeRefresh.getChildAt(1)).getAdapter();
        adapter.reload(show,null);
    }

    /**
     * Clears and redraws the list before reloading, so old rows disappear while the new load runs.
     */
    private void onRefreshTransactions(LoyaltyPointsAdapter adapter) {
        if(adapter!=null){
            adapter.clear();
            adapter.notifyDataSetChanged();
            loadMore(listPosition, false);
        }
    }
}
