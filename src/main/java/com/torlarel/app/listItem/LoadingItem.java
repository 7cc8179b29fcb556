/*
 * Loading row whose only behaviour is making its progress bar visible after inflation.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvivio.client.android.app.gpm.R;

public class LoadingItem extends LinearLayout {
    public ProgressBar progressBar;

    public LoadingItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Relies on onFinishInflate having set progressBar, which is null before that.
     */
    public final void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(R.id.pb_loading);
    }
}
