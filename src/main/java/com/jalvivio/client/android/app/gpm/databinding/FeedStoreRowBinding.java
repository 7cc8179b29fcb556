/*
 * Binds an already-inflated store row of the feed header, holding its two images and four text
 * views; the row itself is statusView, which getRoot returns, and bind casts the view to
 * LinearLayout.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

/** View binding of feed_store_row, the feed header's store row. */
public final class FeedStoreRowBinding implements ViewBinding {
    public final LinearLayout statusView;
    public final ImageView leadingIcon;
    public final TextView iconView;
    public final TextView labelView;
    public final TextView bodyText;
    public final ImageView imageView;
    public final TextView buttonView;

    private FeedStoreRowBinding(LinearLayout root) {
        statusView = root;
        leadingIcon = root.findViewById(R.id.leadingIcon);
        iconView = root.findViewById(R.id.iconView);
        labelView = root.findViewById(R.id.labelView);
        bodyText = root.findViewById(R.id.bodyText);
        imageView = root.findViewById(R.id.imageView);
        buttonView = root.findViewById(R.id.buttonView);
    }

    @Override
    public LinearLayout getRoot() {
        return statusView;
    }

    /**
     * FeedMotionHeaderBinding calls this with its sdv child. A null view passes the cast, but the
     * constructor's first lookup then throws NullPointerException.
     */
    public static FeedStoreRowBinding bind(View view) {
        return new FeedStoreRowBinding((LinearLayout) view);
    }
}
