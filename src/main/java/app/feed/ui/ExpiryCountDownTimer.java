/*
 * Updates a scratch card's countdown label once per second and tells the holder's callback when
 * the time runs out. The three timestamps fixed at construction choose the label prefix, and the
 * countdown length comes from the last constructor argument.
 */
package app.feed.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.feed.FeedActionListener;
import app.support2.ViewExtensionsKt;

public final class ExpiryCountDownTimer extends CountDownTimer {
    public final long availableFrom;
    public final long expiresAt;
    public final ScratchCardHolder holder;
    public final long startTime;

    public ExpiryCountDownTimer(long j, long j2, long j3, ScratchCardHolder scratchCardHolder, long j4) {
        super(j4, 1000L);
        this.startTime = j;
        this.availableFrom = j2;
        this.expiresAt = j3;
        this.holder = scratchCardHolder;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        FeedActionListener listener = this.holder.callback;
        if (listener != null) {
            listener.onTimerFinished();
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        long j2 = this.startTime;
        // The prefix is "Expires in" only when startTime is strictly before availableFrom and
        // availableFrom is before expiresAt. For example, start 100, available 200 and expiry 300
        // give "Expires in", while start 250 gives "Available in".
        String remaindingTimeString = (j2 + 1 <= this.availableFrom && this.availableFrom < this.expiresAt) ? "Expires in" : "Available in";
        TextView textView = (TextView) this.holder.binding.listView;
        textView.setText(remaindingTimeString + " " + ViewExtensionsKt.formatDuration(j));
    }
}
