/*
 * Click handler for a video card. Mode 0 turns sound on or off on the card's ExoPlayer according
 * to a checkbox. Any other mode reports the click to the holder's callback with the player view,
 * the player and the checkbox state.
 */
package app.feed.ui;

import android.view.View;
import android.widget.CheckBox;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.binding.ModalTextBinding;
import app.feed.FeedActionListener;

public final class PlayerToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final VideoHolder holder;

    public PlayerToggleClickListener(VideoHolder videoHolder, int i) {
        this.mode = i;
        this.holder = videoHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoHolder holder = this.holder;
                ExoPlayer exoPlayer = holder.player;
                ModalTextBinding modalTextBinding = holder.binding;
                // A checked box mutes the player with volume 0 and an unchecked one restores full
                // volume 1; the checkbox state is read at click time.
                exoPlayer.setVolume(((CheckBox) modalTextBinding.body).isChecked() ? 0.0f : 1.0f);
                break;
            default:
                VideoHolder holder2 = this.holder;
                FeedActionListener feedActionListener = holder2.callback;
                if (feedActionListener != null) {
                    ModalTextBinding modalTextBinding2 = holder2.binding;
                    // Without a callback nothing happens, and the volume is not changed either.
                    feedActionListener.onVideoClick((PlayerView) modalTextBinding2.underline, holder2.player, ((CheckBox) modalTextBinding2.body).isChecked());
                    break;
                }
                break;
        }
    }
}
