/*
 * Shows loyalty point transactions in a ListView inside a SwipeRefreshLayout. onCreateView builds
 * a LoyaltyPointsAdapter with a RefreshCallback for this fragment and loads the first page at
 * once. Pull-to-refresh empties the adapter and reloads through loadMore, which passes the
 * adapter's loader as the completion listener. listPosition returns to 0 whenever the view is
 * created and on each refresh.
 */
package com.torlarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.coroutines.BaseFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.app.gpm.R;

import app.api.RtServices;
import app.comments.BaseListAdapter;
import app.comments.CompletionListener;
import app.comments.LoyaltyPointsAdapter;

/**
 * Display a list of loyalty point transactions in this fragment
 */

public class LoyaltyPointsFragment extends BaseFragment {

    public SwipeRefreshLayout mSwipeRefresh;
    public int listPosition = 0;
    public RtServices pointsHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loyalty_point, container, false);
        listPosition = 0;
        mSwipeRefresh = v.findViewById(R.id.ptr_frame_point_list);
        ListView lvTransactions = v.findViewById(R.id.list_points);
        // The adapter loads its pages through RefreshCallback.
        LoyaltyPointsAdapter adapter = new LoyaltyPointsAdapter(getActivity(), new RefreshCallback(this));
        lvTransactions.setAdapter(adapter);
        mSwipeRefresh.setColorSchemeResources(R.color.RT_DARK_GRAY);
        mSwipeRefresh.setOnRefreshListener(() -> onRefreshTransactions(adapter));
        // The first load runs with show set to true and no completion listener.
        adapter.reload(true, null);

        return v;
    }

    private void loadMore(int num, boolean show) {
        // The adapter is found again through the view tree. SwipeRefreshLayout keeps its own
        // spinner as child 0, so the ListView must stay its only other child, at index 1.
        BaseListAdapter adapter = (LoyaltyPointsAdapter) ((ListView)mSwipeRefresh.getChildAt(1)).getAdapter();
        adapter.reload(show, (CompletionListener) adapter.loader); // RefreshCallback stops the spinner once the page is in
    }

    private void onRefreshTransactions(LoyaltyPointsAdapter adapter) {
        if(adapter!=null){
            adapter.clear();
            // Clearing and notifying first empties the list on screen before the reload fills it
            // again.
            adapter.notifyDataSetChanged();
            listPosition = 0; // the refreshed list starts again from the newest entry
            loadMore(listPosition, false);
        }
    }
}
