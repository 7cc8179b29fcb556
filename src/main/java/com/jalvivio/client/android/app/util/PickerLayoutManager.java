/*
 * Turns a scrolling row of TextView items into a picker. On each values pass and each horizontal
 * scroll step, every child is rescaled by its distance from the layout's center. When scrolling
 * settles, the child with the largest scaleY is styled as selected and reported to the listener.
 * applyScale writes the scale that the settle handler later reads back, so the two must stay
 * consistent. Every child must be a TextView, because three methods cast children without
 * checking.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;

import o.setVerticalGap;

public class PickerLayoutManager extends LinearLayoutManager {
    // Config Values
    private float shrinkFactor = 0.5f;
    private float scaleFactor = 0.9f;
    private boolean alphaEnabled = true;
    /**
     * Cleared after applyScale highlights the first child it visits, so that styling runs only
     * once per manager.
     */
    private boolean firstBind = true;
    private OnItemSelectedListener listener;
    private Context context;
    /**
     * Text of the most recently settled item, also handed to the listener.
     */
    String selectedText;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void values(RecyclerView.MediaBrowserCompatItemReceiver recycler, RecyclerView.RatingCompat state) {
        super.values(recycler, state);
        // Children get their distance-based scale right after the superclass lays them out, before
        // any scroll happens.
        applyScale();
    }

    @Override
    public int create(int dx, RecyclerView.MediaBrowserCompatItemReceiver recycler, RecyclerView.RatingCompat state) {
        // only scrolls when the orientation is horizontal (0)
        if (IconCompatParcelizer() == 0) {
            int scrolled = super.create(dx, recycler, state);
            // Rescales after the superclass moves the children, so sizes follow their new
            // positions.
            applyScale();
            return scrolled;
        }
        return 0;
    }

    private void applyScale() {
        float midpoint = Rattr() / 2.f;
        // d1 is the distance from the center at which shrinking stops; for example, an Rattr() of
        // 1000 gives a midpoint of 500 and a d1 of 450.
        float d1 = scaleFactor * midpoint;
        for (int i = 0; i < MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver(); i++) {
            View child = write(i);
            float childMidpoint = (write(child) + RemoteActionCompatParcelizer(child)) / 2.f;
            if (firstBind) {
                TextView textView = (TextView) write(i);
                textView.setTextColor(setVerticalGap.valueOf(context, R.color.high_contrast_color));
                textView.setBackgroundResource(R.drawable.circle_bg_primary_color);
                firstBind = false;
            }
            // Distance is capped at d1, so scale runs from 1.3 at the center down to 1.3 -
            // shrinkFactor. With d1 = 450 and a child midpoint of 725, d is 225 and scale is 1.3 -
            // 0.5 * 0.5 = 1.05; any child 450 or more away gets 0.8.
            float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
            float scale = shrinkFactor * -1 * d / d1 + 1.3f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Alpha reuses the scale value, so distant items also fade.
            if (alphaEnabled) {
                child.setAlpha(scale);
            }
        }
    }

    /**
     * Gives the child at index midpointChild the primary circle background and every other child
     * the low-contrast one; the text color is identical in both branches. An index outside the
     * child range leaves all children unhighlighted.
     */
    public void setSelectedPosition(int midpointChild) {
        for (int i = 0; i < MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver(); i++) {
            TextView textView = (TextView) write(i);
            if (i == midpointChild) {
                textView.setTextColor(setVerticalGap.valueOf(context, R.color.high_contrast_color));
                textView.setBackgroundResource(R.drawable.circle_bg_primary_color);
            } else {
                textView.setTextColor(setVerticalGap.valueOf(context, R.color.high_contrast_color));
                textView.setBackgroundResource(R.drawable.circle_bg_low_contract_color);
            }
        }
    }

    @Override
    public void MediaBrowserCompatItemReceiver(int state) {
        super.MediaBrowserCompatItemReceiver(state);
        // state 0 is the idle scroll state
        if (state == 0 && listener != null) {
            // find view with max scale
            float maxScale = 0;
            // maxScale starts at 0 and the comparison is strict, so the first child with the
            // largest scaleY wins any tie.
            int pos = 0;
            for (int i = 0; i < MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver(); i++) {
                if (maxScale < write(i).getScaleY()) {
                    maxScale = write(i).getScaleY();
                    pos = i;
                }
            }
            // Restyles children the same way setSelectedPosition does, and also records the
            // winner's text.
            for (int i = 0; i < MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver(); i++) {
                TextView textView = (TextView) write(i);
                if (i == pos) {
                    textView.setTextColor(setVerticalGap.valueOf(context, R.color.high_contrast_color));
                    textView.setBackgroundResource(R.drawable.circle_bg_primary_color);
                    selectedText = textView.getText().toString();
                } else {
                    textView.setTextColor(setVerticalGap.valueOf(context, R.color.high_contrast_color));
                    textView.setBackgroundResource(R.drawable.circle_bg_low_contract_color);
                }
            }
            View view = write(pos);
            listener.onItemSelected(view, pos, selectedText);
        }
    }

    /**
     * @param scaleFactor fraction of half the layout size over which items shrink away from the center. Default is 0.9
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position, String selectedItem);
    }

}
