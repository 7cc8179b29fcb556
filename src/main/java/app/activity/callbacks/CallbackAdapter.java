/*
 * Adapts one target object to two callback types, with kind deciding how target is cast. A refresh
 * calls addItem(1, null) on a list adapter, and a Play services task failure reloads startup data
 * on a SplashActivity.
 */
package app.activity.callbacks;

import app.comments.ItemListAdapter;
import app.comments.RedeemPointsListAdapter;
import app.comments.RefreshListener;

import com.google.android.gms.tasks.OnFailureListener;
import com.torlarel.app.activity.SplashActivity;

public final class CallbackAdapter implements OnFailureListener, RefreshListener {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public void onRefresh() {
        // Kinds 6 and 7 expect an ItemListAdapter and any other kind a RedeemPointsListAdapter; a
        // mismatched target throws ClassCastException.
        switch (this.kind) {
            case 6:
                ((ItemListAdapter) this.target).addItem(1, null);
                return;
            case 7:
                ((ItemListAdapter) this.target).addItem(1, null);
                return;
            default:
                ((RedeemPointsListAdapter) this.target).addItem(1, null);
        }
    }

    @Override
    public void onFailure(Exception e) {
        SplashActivity activity = (SplashActivity) this.target;
        int defaultFlag = SplashActivity.DEFAULT_FLAG;
        // The exception itself is not inspected.
        activity.loadStartupData();
    }

}
