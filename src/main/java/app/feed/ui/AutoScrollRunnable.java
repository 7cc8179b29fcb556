/*
 * Drives a carousel RecyclerView back and forth one item at a time and reschedules itself on the
 * handler every 1200 ms. scrollPosition and scrollForward carry over between runs, so the same
 * instance has to be reposted for the sweep to continue.
 */
package app.feed.ui;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.CarouselAdapter;

public final class AutoScrollRunnable implements Runnable {
    public final CarouselAdapter adapter;
    public final CarouselHolder holder;
    public final Handler handler;
    public int scrollPosition;
    public boolean scrollForward = true;

    public AutoScrollRunnable(CarouselAdapter carouselAdapter, CarouselHolder carouselHolder, Handler handler) {
        this.adapter = carouselAdapter;
        this.holder = carouselHolder;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // When the position is no longer below the item count, for example with an empty adapter,
        // the runnable neither scrolls nor reposts, and the loop ends.
        if (this.scrollPosition < this.adapter.getItemCount()) {
            // Reverse direction at either end of the carousel
            if (this.scrollPosition == this.adapter.getItemCount() - 1) {
                this.scrollForward = false;
            } else if (this.scrollPosition == 0) {
                this.scrollForward = true;
            }
            // With 3 items and a start at 0, successive runs move to 1, 2, 1, 0, 1 and so on,
            // turning at the last index and at 0.
            this.scrollPosition = this.scrollForward ? this.scrollPosition + 1 : this.scrollPosition - 1;
            ((RecyclerView) this.holder.binding.label).smoothScrollToPosition(this.scrollPosition);
            this.handler.postDelayed(this, 1200L);
        }
    }
}
