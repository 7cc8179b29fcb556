/*
 * Binds a price row layout by casting an eight-slot view array into the root and three text views.
 * The constructor hands those text views to PriceBaseBinding, sets dirtyFlags to 2 and calls e().
 * a() takes and clears the flags under the lock and, when bit 0x1 or 0x2 is pending, writes
 * background, texts, colours and visibility to the views. b() reports whether any flag is still
 * set.
 */
package app.binding;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.app.gpm.R;
import app.core7.TextBindingAdapter;

public final class RedeemPriceBinding extends PriceBaseBinding {

    /**
     * Maps four layout ids to array slots 4 to 7: 4 and 6 for the two linear layouts, 5 and 7 for
     * the price containers.
     */
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.linearLayout4, 4);
        viewIdToIndex.put(R.id.priceContainer2, 5);
        viewIdToIndex.put(R.id.linearLayout5, 6);
        viewIdToIndex.put(R.id.priceContainer1, 7);
    }

    public final ConstraintLayout rootLayout;

    /**
     * Starts at -1, every bit set, and the constructor replaces it with 2; the constructor, a()
     * and b() touch it only while holding this object's monitor.
     */
    public long dirtyFlags = -1L;

    public RedeemPriceBinding(View view) {
        this(view, mapBindings(view));
    }

    private RedeemPriceBinding(View view, Object[] objArray) {
        super(view, (TextView) objArray[1], (TextView) objArray[3], (TextView) objArray[2]);

        // Each cast checks the container's class, so a view of another class throws
        // ClassCastException here.
        LinearLayout linearLayout4 = (LinearLayout) objArray[4];
        LinearLayout linearLayout5 = (LinearLayout) objArray[6];
        LinearLayout priceContainer1 = (LinearLayout) objArray[7];
        LinearLayout priceContainer2 = (LinearLayout) objArray[5];

        rootLayout = (ConstraintLayout) objArray[0];
        // The tags on the root and the three text views are cleared before the binding stores
        // itself under R.id.dataBinding on the view.
        rootLayout.setTag(null);

        firstText.setTag(null);
        thirdText.setTag(null);
        secondText.setTag(null);

        view.setTag(R.id.dataBinding, this);
        // Bit 2 is set under the lock before e() runs, so the next a() finds (dirty & 3) non-zero
        // and writes every view property.
        synchronized(this) {
            dirtyFlags = 2L;
        }
        e();
    }

    /**
     * The array has one slot for each index 0 to 7 that the constructor casts, and the same array
     * is returned after the q6.d_2.d call.
     */
    private static Object[] mapBindings(View view) {
        Object[] objArray = new Object[8];

        q6.d_2.d(view, objArray, viewIdToIndex, true);

        return objArray;
    }

    @Override
    public void a() {
        long dirty;
        // Reading and zeroing the flags in one locked step keeps any flag raised during the update
        // for the next pass.
        synchronized(this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        long dirty2 = dirty;
        int lTextColor = 0;
        int lBackgroundColor = 0;
        int itemTextColorVisible = 8;
        int itemTextColorErased = 8;
        if ((dirty2 & 3L) != 0L) {
            // Both colour strings are null here, so neither parse runs and both colours stay 0,
            // which as ARGB is fully transparent.
            String configLabelTextColor = null;
            if (configLabelTextColor != null) lTextColor = Color.parseColor(configLabelTextColor);
            String configBackgroundColor = null;
            if (configBackgroundColor != null) lBackgroundColor = Color.parseColor(configBackgroundColor);

            if ((dirty2 & 3L) != 0L) dirty2 |= 0x40L;
            if ((dirty2 & 3L) != 0L) dirty2 |= 0x100L;
            if ((dirty2 & 3L) != 0L) dirty2 |= 0x4L;
            if ((dirty2 & 3L) != 0L) dirty2 |= 0x10L;

            // Visibility 8 is View.GONE, so secondText and thirdText are both hidden whenever this
            // block runs.
            itemTextColorVisible = 8;
            itemTextColorErased = 8;
        }

        if ((dirty2 & 0x8L) != 0L) {
            Color.parseColor(null);
        }
        if ((dirty2 & 0x200L) != 0L) {
            Color.parseColor(null);
        }

        int redeemTextColor = 0;
        int authenticationTextColor = 0;
        // Both text colours come from the RT_WHITE colour resource, looked up through each view's
        // own context.
        if ((dirty2 & 3L) != 0L) {
            redeemTextColor = secondText.getContext().getColor(R.color.RT_WHITE);
            authenticationTextColor = thirdText.getContext().getColor(R.color.RT_WHITE);
        }

        if ((dirty2 & 3L) != 0L) {
            // Views are written only when bit 0x1 or 0x2 was pending; the background becomes a
            // ColorDrawable of lBackgroundColor.
            rootLayout.setBackground(new ColorDrawable(lBackgroundColor));
            TextBindingAdapter.setText(firstText, null);
            firstText.setTextColor(lTextColor);
            TextBindingAdapter.setText(thirdText, null);
            thirdText.setTextColor(authenticationTextColor);
            thirdText.setVisibility(itemTextColorErased);
            TextBindingAdapter.setText(secondText, null);
            secondText.setTextColor(redeemTextColor);
            secondText.setVisibility(itemTextColorVisible);
        }
    }

    @Override
    public boolean b() {
        // Uses the same lock as a(), so any non-zero value, including the constructor's 2, returns
        // true.
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
}
