/*
 * Fragment that shows a pull-to-refresh list backed by an adapter assigned from outside, and
 * reloads that adapter each time its view is built. On resume it sends screenType and screenKey to
 * toolbarUpdater if one is set. The creator assigns adapter, toolbarUpdater, screenKey and
 * screenType; adapter and toolbarUpdater may be null, and each null simply skips its step.
 */
package com.torlarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.comments.BaseListAdapter;
import app.activity.callbacks.ToolbarUpdater;
import app.config4.SessionState;
import app.camera.TaskDispatcher;

import com.jalvivio.client.android.app.gpm.R;

public class DiscountListFragment extends Fragment {
    public BaseListAdapter adapter;
    public ToolbarUpdater toolbarUpdater;
    public View rootView;
    public String screenKey;
    public SessionState screenType;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent; a fresh layout
        // is then inflated anyway and replaces rootView.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        View inflate = inflater.inflate(R.layout.fragment_list, container, false);
        this.rootView = inflate;
        ListView listView2 = inflate.findViewById(R.id.list);
        SwipeRefreshLayout swipeRefreshLayout = this.rootView.findViewById(R.id.ptr_frame_discount_list);
        listView2.setAdapter(this.adapter);
        // Swipe-to-refresh events go to a TaskDispatcher built with code 9, this fragment and the
        // refresh layout.
        swipeRefreshLayout.setOnRefreshListener(new TaskDispatcher(9, this, swipeRefreshLayout));
        BaseListAdapter baseListAdapter = this.adapter;
        // A null adapter leaves the list empty and skips the reload; otherwise reload(true, null)
        // runs on every view rebuild.
        if (baseListAdapter != null) {
            baseListAdapter.reload(true, null);
        }
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ToolbarUpdater toolbarUpdater = this.toolbarUpdater;
        if (toolbarUpdater != null) {

            toolbarUpdater.updateToolbar(this.screenType, this.screenKey);
        }
    }
}
