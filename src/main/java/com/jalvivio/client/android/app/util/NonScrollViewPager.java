/*
 * Wraps ViewPager so that user swipes change pages only while setPagingEnabled(true) is in effect.
 * When paging is off, both touch hooks return false and never reach the pager's own handling.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonScrollViewPager extends ViewPager {

  /**
   * Starts false, so a freshly inflated pager ignores swipes until it is enabled.
   */
  private boolean pagingEnabled = false;

  public NonScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (pagingEnabled) {
      return super.onTouchEvent(event);
    }
    return false;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    if (pagingEnabled) {
      return super.onInterceptTouchEvent(event);
    }
    return false;
  }

  public void setPagingEnabled(boolean enabled) {
    pagingEnabled = enabled;
  }
}
