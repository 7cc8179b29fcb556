/*
 * Placeholder row that shows a header and a description and hides whichever one has no text.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.gpm.R;

public class EmptyItem extends FrameLayout {
    public TextView descriptionView;
    public TextView headerView;

    public EmptyItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * str may be null, but str2 must not be, since isEmpty is called on it directly. Each view's
     * visibility is set on every call, so reuse does not leave an old state behind.
     */
    public final void setContent(String str, String str2) {
        if (str == null || str.isEmpty()) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(str);
        }
        if (str2.isEmpty()) {
            descriptionView.setVisibility(View.GONE);
            return;
        }
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(str2);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(R.id.tv_empty_header);
        descriptionView = findViewById(R.id.tv_empty_desc);
    }
}
