package com.torlarel.app.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p0_2;

import com.google.android.material.datepicker.t_2;

/**
 * Uses a new t_2 for each C0 call, with the target position set before it is handed to D0.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyle, int someNumber) {
        super(context, attrs, defStyle, someNumber);
    }

    @Override
    public void C0(RecyclerView recyclerView, int position) {
        p0_2 smoothScroller = new t_2(recyclerView.getContext(), 1);
        smoothScroller.a = position;
        D0(smoothScroller);
    }

    public SmoothScrollLinearLayoutManager(int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }
}
