/*
 * Extends ViewPager with timed paging: a ScrollHandler message advances one page and reposts
 * itself, so the timer runs until stopAutoScroll removes it. Animation speed comes from a
 * DurationScroller swapped in by reflection, with one factor for timed moves and another for
 * swipes. dispatchTouchEvent pauses the timer while a finger is down and can hand border drags to
 * the parent or wrap to the other end. scrollEnabled blocks swiping without touching the timer.
 */
package com.jalvivio.client.android.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    private Handler handler;

    private long interval = 1500;    //auto scroll time in milliseconds.
    /**
     * 0 pages backward; any other value pages forward.
     */
    private int  direction = 1;        //auto scroll direction.
    private boolean  cycle = true;        //whether cycle is enabled.
    private boolean stopScrollWhenTouch = true; //whether to stop auto scroll when touched.
    /**
     * 0 keeps border drags in the pager, 1 wraps to the opposite end page, 2 lets the parent take
     * the drag.
     */
    private int slideBorderMode = 0;         //when slide to border, if continue slide to outer pager.

    /**
     * whether jumping across the border is animated.
     */
    private boolean borderAnimation = true;

    private double autoScrollDurationFactor = 1;
    private double swipeScrollDurationFactor = 1;

    private boolean autoScrolling = false;
    /**
     * Remembers that a touch paused the timer, so only that touch's release restarts it.
     */
    private boolean wasAutoScrolling = false;

    private float touchX = 0;
    private float downX = 0;

    private DurationScroller scroller = null;

    private boolean scrollEnabled = true;

    /**
     * Holds the pager weakly, so a pending delayed message does not keep the pager alive; a
     * cleared reference just drops the tick.
     */
    static class ScrollHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> pagerRef;

        public ScrollHandler(AutoScrollViewPager pager)
        {
            super();
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0) {
                AutoScrollViewPager autoScrollPager = pagerRef.get();
                if (autoScrollPager != null)
                {
                    //noinspection ConstantConditions
                    autoScrollPager.scroller.setScrollDurationFactor(autoScrollPager.autoScrollDurationFactor);
                    autoScrollPager.scrollToNextItem();
                    //noinspection ConstantConditions
                    autoScrollPager.scroller.setScrollDurationFactor(autoScrollPager.swipeScrollDurationFactor);

                    //noinspection ConstantConditions
                    autoScrollPager.scheduleNext(autoScrollPager.interval + autoScrollPager.scroller.getDuration());
                }
            }
        }
    }

    public AutoScrollViewPager(Context paramContext)
    {
        super(paramContext);
        initHandler();
    }

    public AutoScrollViewPager(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initHandler();
    }

    /**
     * Both constructors call this, so the timer methods always find a handler.
     */
    private void initHandler()
    {
        this.handler = new ScrollHandler(this);
        initScroller();
    }

    public void startAutoScroll()
    {
        this.autoScrolling = true;
        // Converts the duration from the auto factor to the swipe factor for the first delay:
        // interval 1500, duration 400, auto factor 2, swipe factor 1 gives 1500 + 400 / 2 * 1 =
        // 1700 ms.
        scheduleNext((long) (this.interval + this.scroller.getDuration() / this.autoScrollDurationFactor * this.swipeScrollDurationFactor));
    }

    public void stopAutoScroll()
    {
        this.autoScrolling = false;
        this.handler.removeMessages(0);
    }

    public void setSwipeScrollDurationFactor(double paramDouble)
    {
        this.swipeScrollDurationFactor = paramDouble;
    }

    public void setAutoScrollDurationFactor(double paramDouble)
    {
        this.autoScrollDurationFactor = paramDouble;
    }

    private void scheduleNext(long paramLong)
    {
        // Clearing first keeps at most one tick pending, so repeated starts do not stack timers.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, paramLong);
    }

    /**
     * Swaps ViewPager's private field "mScroller" for a DurationScroller built from the static field
     * "sInterpolator". Any exception is ignored, which leaves scroller null.
     */
    private void initScroller()
    {
        try
        {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            this.scroller = new DurationScroller(getContext(),
                    (Interpolator)interpolator.get(null));

            scroller.set(this, this.scroller);
        } catch (Exception e) { /* ignored */ }
    }

    /**
     * Moves one page; at either end it wraps only when cycle is on, and it does nothing without an
     * adapter or with fewer than two pages. With 5 pages, forward from page 4 gives 5, equal to
     * count, so it goes to page 0.
     */
    public void scrollToNextItem()
    {
        PagerAdapter adapter = getAdapter();
        int current = getCurrentItem();
        int count;
        if (adapter != null){
            count = adapter.getCount();
            if (count <= 1) {
                return;
            }
            if (this.direction == 0) {
                current--;
            } else {
                current++;
            }

            if (current < 0) {
                if (this.cycle) {
                    setCurrentItem(count - 1, this.borderAnimation);
                }
            } else if (current == count) {
                if (this.cycle) {
                    setCurrentItem(0, this.borderAnimation);
                }
            } else {
                setCurrentItem(current, true);
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int action = ev.getActionMasked();
        int currentItem;

        // Pauses on ACTION_DOWN only if the timer was running, and resumes on UP or CANCEL only
        // for that same touch.
        if (this.stopScrollWhenTouch)
            if ((action == MotionEvent.ACTION_DOWN) && (this.autoScrolling)) {
                this.wasAutoScrolling = true;
                stopAutoScroll();
            } else if (((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) && (this.wasAutoScrolling)) {
                this.wasAutoScrolling = false;
                startAutoScroll();
            }

        if ((this.slideBorderMode == 2) || (this.slideBorderMode == 1)) {
            this.touchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                this.downX = this.touchX;
            }

            currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pages = adapter == null ? 0 : adapter.getCount();
            // At page 0 a drag to the right (x not below the press point), or at the last page a
            // drag to the left, pushes past the border.
            if (((currentItem == 0) && (this.downX <= this.touchX))
                    || ((currentItem == pages - 1) && (this.downX >= this.touchX))) {
                if (this.slideBorderMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Wraps only with more than one page and real movement; for 5 pages, page 0
                    // goes to 4 and page 4 to 0.
                    if ((pages > 1) && (this.downX != this.touchX)) {
                        setCurrentItem(pages - currentItem - 1, borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long paramLong)
    {
        this.interval = paramLong;
    }

    public void setDirection(int paramInt)
    {
        this.direction = paramInt;
    }

    public void setCycle(boolean paramBoolean)
    {
        this.cycle = paramBoolean;
    }

    public void setStopScrollWhenTouch(boolean paramBoolean)
    {
        this.stopScrollWhenTouch = paramBoolean;
    }

    public void setSlideBorderMode(int paramInt)
    {
        this.slideBorderMode = paramInt;
    }

    public void setBorderAnimation(boolean paramBoolean)
    {
        this.borderAnimation = paramBoolean;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // With scrolling off the pager consumes and intercepts no touches, while the handler's
        // auto scroll keeps running.
        if (this.scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (this.scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
