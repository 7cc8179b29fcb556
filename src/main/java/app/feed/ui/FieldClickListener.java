/*
 * Click handler that passes a dialog field's content to the field holder's listener. Modes 0 and 1
 * and any other value each run a separate branch, and every branch calls onTap with
 * field.getContent(); a missing listener makes the click do nothing.
 */
package app.feed.ui;

import android.view.View;

import app.feed.FeedActionListener;

import com.torlarel.app.dialog.Field;

public final class FieldClickListener implements View.OnClickListener {
    public final int mode;
    public final DialogFieldViewHolder holder;
    public final Field field;

    /**
     * The mode is stored without a range check, so any value other than 0 or 1 reaches the default
     * branch.
     */
    public FieldClickListener(DialogFieldViewHolder dialogFieldViewHolder, Field field, int i) {
        this.mode = i;
        this.holder = dialogFieldViewHolder;
        this.field = field;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                DialogFieldViewHolder holder = this.holder;
                Field field = this.field;
                FeedActionListener listener = holder.listener;
                if (listener != null) {
                    // The field must be non-null because getContent is called on it directly when
                    // the click happens.
                    listener.onTap(field.getContent());
                    break;
                }
                break;
            case 1:
                DialogFieldViewHolder holder2 = this.holder;
                Field field2 = this.field;
                FeedActionListener listener2 = holder2.listener;
                if (listener2 != null) {
                    listener2.onTap(field2.getContent());
                    break;
                }
                break;
            default:
                DialogFieldViewHolder holder3 = this.holder;
                Field field3 = this.field;
                FeedActionListener listener3 = holder3.listener;
                if (listener3 != null) {
                    listener3.onTap(field3.getContent());
                    break;
                }
                break;
        }
    }
}
