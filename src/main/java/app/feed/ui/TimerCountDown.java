/*
 * One-second countdown for a status action card that shows the remaining time and notifies the
 * holder's listener when it ends.
 */
package app.feed.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.feed.FeedActionListener;
import app.support2.ViewExtensionsKt;

public final class TimerCountDown extends CountDownTimer {
    public final StatusActionCardViewHolder holder;

    /**
     * j is the countdown length in milliseconds.
     */
    public TimerCountDown(long j, StatusActionCardViewHolder statusActionCardViewHolder) {
        super(j, 1000L);
        this.holder = statusActionCardViewHolder;
    }

    public final void onFinish() {
        FeedActionListener listener = this.holder.listener;
        if (listener != null) {
            listener.onTimerFinished();
        }
    }

    /**
     * Each tick writes the formatted remaining milliseconds into the holder's icon view, which is
     * cast to TextView.
     */
    public final void onTick(long j) {
        ((TextView) this.holder.binding.icon).setText(ViewExtensionsKt.formatDuration(j));
    }
}
