package app.binding;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.feed.model.Prices;

/**
 * The two-type price box (item_price_group): the box takes the prices' background colour, the
 * title the prices' title and colour, the subtitle and the price line the header and body types'
 * names in their colours. The holder (app/feed/ui/PricesHolder) fills the two image rows.
 */
public final class PriceGroupBindingImpl extends PriceGroupBinding {
    private boolean dirty = true;

    public PriceGroupBindingImpl(View view) {
        super(view, (FrameLayout) view, view.findViewById(R.id.headerLayout),
                view.findViewById(R.id.bodyLayout), view.findViewById(R.id.titleView),
                view.findViewById(R.id.subtitleView), view.findViewById(R.id.priceView));
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        Prices prices = this.prices;
        if (prices == null) {
            return;
        }
        frameContainer.setBackgroundColor(Color.parseColor(prices.getBackgroundColor()));
        titleView.setText(prices.getTitle());
        titleView.setTextColor(Color.parseColor(prices.getTextColor()));
        if (prices.getTypes().size() > 1) {
            subtitleView.setText(prices.getTypes().get(1).getType());
            subtitleView.setTextColor(Color.parseColor(prices.getTypes().get(1).getTextColor()));
        }
        if (!prices.getTypes().isEmpty()) {
            priceView.setText(prices.getTypes().get(0).getType());
            priceView.setTextColor(Color.parseColor(prices.getTypes().get(0).getTextColor()));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        prices = (Prices) variable;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
