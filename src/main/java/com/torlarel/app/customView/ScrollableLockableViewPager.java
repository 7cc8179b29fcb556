/*
 * A ViewPager with the same pagingEnabled switch as LockableViewPager. It also sets its height to
 * that of its tallest child.
 */
package com.torlarel.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollableLockableViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public ScrollableLockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int currentHeight = 0;
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    // Each child is measured with unlimited height. Every candidate spec has
                    // EXACTLY mode, so comparing specs compares heights, and the largest becomes
                    // ViewPager's height spec. With no children the spec stays 0, which is
                    // UNSPECIFIED with size 0.
                    int childMeasuredHeight = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);

                    if (childMeasuredHeight > currentHeight) {
                        currentHeight = childMeasuredHeight;
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, currentHeight);
    }

}
