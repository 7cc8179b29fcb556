/*
 * Wraps the root of a reward-related view with a variant number that tells getRoot which class to
 * cast it to. bindRewardStats confirms that a stats item has its required children before wrapping
 * it. ItemLayoutBinding2.getSliderView wraps its slider with variant 1, and the FrameLayout
 * constructor fixes variant 0.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.RedeemHeaderView;
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem;
import com.torlarel.app.listItem.RewardStatsItem;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class RewardHeaderBinding implements ViewBinding {
    // Layout this binding was created for; decides the type of the root view.
    public final int variant;
    public final ViewGroup rootView;

    public RewardHeaderBinding(ViewGroup rootView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    /**
     * Takes an existing view and does not inflate. The four lookups confirm the layout, and only
     * the root is kept, cast to RewardStatsItem with variant 2.
     */
    public static RewardHeaderBinding bindRewardStats(View view) {
        int parent = R.id.arrowIcon;
        ImageView arrowIcon = ViewBindings.findChildViewById(view, R.id.arrowIcon);

        if (arrowIcon != null) {
            parent = R.id.brandImg;
            ImageView brandImg = ViewBindings.findChildViewById(view, R.id.brandImg);

            if (brandImg != null) {
                parent = R.id.masterContainer;
                LinearLayout masterContainer = ViewBindings.findChildViewById(view, R.id.masterContainer);

                if (masterContainer != null) {
                    parent = R.id.relativeLayout2;
                    ConstraintLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.relativeLayout2);

                    if (relativeLayout != null) {
                        return new RewardHeaderBinding((RewardStatsItem) view, 2);
                    }
                }
            }
        }

        // parent names the first child that was not found; for example, it is R.id.brandImg when
        // arrowIcon exists but brandImg does not.
        String missingId = view.getResources().getResourceName(parent);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getRoot() {
        // Variant 0 comes from the FrameLayout constructor, 1 from getSliderView and 2 from
        // bindRewardStats. Any other value is cast to RedeemHeaderView and throws if the root is
        // not one.
        switch (variant) {
            case 0:
                return (FrameLayout) rootView;
            case 1:
                return (HorizontalSliderItem) rootView;
            case 2:
                return (RewardStatsItem) rootView;
            default:
                return (RedeemHeaderView) rootView;
        }
    }

    public RewardHeaderBinding(FrameLayout rootView,
                               ImageView brandImg,
                               TextView collectedLabel,
                               TextView collectedValue,
                               TextView expiringLabel) {
        this.variant = 0;
        this.rootView = rootView;
    }

}
