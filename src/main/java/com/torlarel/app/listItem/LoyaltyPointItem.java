/*
 * Shows one loyalty point activity as amount, date and address text; the views are found in
 * onFinishInflate and filled in setUpView.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.LoyaltyActivity;

public class LoyaltyPointItem extends RelativeLayout {
    public TextView amountView;
    public TextView addressView;
    public TextView dateView;

    public LoyaltyPointItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.amountView = findViewById(R.id.tv_amount);
        this.dateView = findViewById(R.id.tv_date);
        this.addressView = findViewById(R.id.tv_address);
    }

    public void setUpView(LoyaltyActivity loyaltyActivity) {
        // Null activity shows a short toast and returns, so the row keeps its old texts.
        if (loyaltyActivity == null) {
            Toast.makeText(getContext(), "Loyalty Point data not valid, try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each getter's value goes straight into setText, so a null field leaves that view empty.
        amountView.setText(loyaltyActivity.getAmount());
        dateView.setText(loyaltyActivity.getDate());
        addressView.setText(loyaltyActivity.getAddress());
    }
}
