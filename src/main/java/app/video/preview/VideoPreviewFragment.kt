/*
 * Borrows an ExoPlayer from another PlayerView: onViewCreated moves it into this fragment's own
 * PlayerView and onDestroy moves it back, with playback started in onResume and paused in onStop.
 * A progress indicator follows buffering through the Player.Listener callbacks, and an audio
 * checkbox sets the starting volume. Binding is set in onCreateView and read by later callbacks.
 */
package app.video.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.binding.ItemLayoutBinding
import app.support2.CoreEventHandler
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ActionClickListener2
import app.coroutines.ClickHandler

/**
 * Player and views arrive only through the constructor, not a saved Bundle, so a recreated
 * instance has a null player; playerView is the view that held the player before the preview.
 */
class VideoPreviewFragment(
    private val playerView: PlayerView? = null,
    val player: ExoPlayer? = null,
    private val startMuted: Boolean = false
) : Fragment(), Player.Listener {

    private lateinit var binding: ItemLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the fragment manager (after a rotation), the preview has lost its player, so
        // it goes.
        if (player == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /**
     * Looks both child views up by id and throws naming the first missing resource; the binding
     * keeps the loader, read later as firstView, and the PlayerView, read later as extra.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_video_preview, container, false)
        val id = R.id.loader
        val loader = CoreEventHandler.findChildView(view, R.id.loader) as CircularProgressIndicator?
        if (loader != null) {
            val id2 = R.id.videoView
            val videoView = CoreEventHandler.findChildView(view, R.id.videoView) as PlayerView?
            if (videoView != null) {
                // The root must be a ConstraintLayout or this cast throws.
                val layout = view as ConstraintLayout
                binding = ItemLayoutBinding(layout, loader, videoView, 2)
                return layout
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id2))
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        // Unregisters the listener added in onViewCreated, so buffering callbacks stop touching
        // the loader once the view is gone.
        player!!.removeListener(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.setRequestedOrientation(1)

        // Volume ends at 0 if the preview started muted, otherwise 1, whatever the checkbox was
        // left on.
        val volume = if (startMuted) 0.0f else 1.0f
        // The rebuilt preview, removed before its view, has no player to hand back.
        val exoPlayer = player ?: return
        exoPlayer.setVolume(volume)
        // Hand the player back from the preview view to the original one
        val videoView = binding.extra as PlayerView
        if (videoView == playerView) {
            return
        }
        // The original view takes the player before the preview view drops it; with no original
        // view the player ends up attached to none.
        playerView?.setPlayer(exoPlayer)
        videoView.setPlayer(null)
    }

    override fun onResume() {
        super.onResume()
        player!!.setPlayWhenReady(true)
    }

    override fun onStart() {
        super.onStart()
        activity?.setRequestedOrientation(10)
    }

    override fun onStop() {
        super.onStop()
        player!!.setPlayWhenReady(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        val videoView = binding.extra as PlayerView
        val exoPlayer = player!!
        // The loader follows the player's buffering (onPlaybackStateChanged).
        exoPlayer.addListener(this)
        // Move the player from the original view to the preview view
        if (playerView != videoView) {
            // The same-view case skips the hand-over, matching the early return in onDestroy.
            exoPlayer.let { videoView.setPlayer(it) }
            playerView?.setPlayer(null)
        }

        val audioCheckbox = (binding.extra as PlayerView).findViewById<View>(R.id.audioToggle) as CheckBox
        // A checked box means muted: checked gives volume 0, unchecked 1.
        val volume = if (audioCheckbox.isChecked) 0.0f else 1.0f
        exoPlayer.setVolume(volume)

        audioCheckbox.setOnClickListener(
            ActionClickListener2(
                26,
                this,
                audioCheckbox
            )
        )

        (videoView.findViewById<ImageView>(com.instabug.all.R.id.close)).setOnClickListener(ClickHandler(this, 29))
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Other states, such as idle or ended, leave the loader as it was.
        when (state) {
            Player.STATE_READY -> {
                (binding.firstView as CircularProgressIndicator).visibility = View.GONE
            }

            Player.STATE_BUFFERING -> {
                (binding.firstView as CircularProgressIndicator).visibility = View.VISIBLE
            }
        }
    }
}
