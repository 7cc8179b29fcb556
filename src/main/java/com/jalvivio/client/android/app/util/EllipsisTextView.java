/*
 * A TextView that checks after every layout pass whether its last line is cut short. layout()
 * first resets the flag, then sets it when the text layout's final line has ellipsized characters,
 * and passes the result to each registered listener.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that tells its listeners after each layout whether its last line is ellipsized.
 */
public class EllipsisTextView extends TextView {
    /**
     * Listeners are kept in the order they were added, with no duplicate check and no way to
     * remove them.
     */
    private final List<EllipsisListener> listeners = new ArrayList<>();
    private boolean ellipsized;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addEllipsisListener(EllipsisListener listener) {
        listeners.add(listener);
    }

    public String toString() {
        return "";
    }

    public interface EllipsisListener {
        void onEllipsisChanged(boolean ellipsized);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);

        // The reset means a stale true cannot outlive a layout in which the text fits.
        ellipsized = false;

        // Before the text has a layout, getLayout returns null and the result stays false.
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // Only the final line is checked, since with a line limit the cut-off text shows
                // up there.
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    ellipsized = true;
                }
            }
        }

        // Every layout notifies every listener, even when the value is unchanged.
        for (EllipsisListener listener : listeners) {
            listener.onEllipsisChanged(ellipsized);
        }
    }
}
