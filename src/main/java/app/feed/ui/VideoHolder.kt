/*
 * Binds a video feed item. It sizes the card from the screen width and a height ratio, then loads
 * the video's file into the given ExoPlayer and sets looping, volume and autoplay from the item
 * and the mute box. Finally it attaches the player to the PlayerView. The mute box and the header
 * button both forward clicks to PlayerToggleClickListener, told apart by the indexes 0 and 1.
 */
package app.feed.ui

import androidx.media3.ui.PlayerView
import android.widget.CheckBox
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.binding.ModalTextBinding
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse
import kotlin.math.roundToInt

internal class VideoHolder(
    @JvmField val binding: ModalTextBinding,
    @JvmField val player: ExoPlayer,
    @JvmField val callback: FeedActionListener
) : BindableViewHolder(binding.root) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun bind(data: Any?) {
        data as DiscountsFeedResponse.FeedItem

        val video = data.video

        // Fall back to a ratio of 0.9 when no height ratio is given
        val aspectRatio = if (video.heightRatio == 0f) {
            0.9f
        } else {
            video.heightRatio
        }

        val paddingHorizontal = itemView.resources.getDimension(R.dimen.padding_32dp)
        // Width left after removing the horizontal padding; for example, 1080 px minus 84 px gives
        // 996 px, and at ratio 0.9 the height rounds to 896 px.
        val screenWidth = itemView.resources.displayMetrics.widthPixels - paddingHorizontal
        val videoHeight = (screenWidth * aspectRatio).roundToInt()

        // Set the calculated dimensions for the CardView
        val cardViewLayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight)

        // The header button is only shown for full-screen videos
        (binding.header as View).visibility = if (video.fullScreen) View.VISIBLE else View.GONE

        // Prepare the card view
        (binding.container as View).layoutParams = cardViewLayoutParams

        // Prepare the media player for the view
        val mediaItem = MediaItem.fromUri(Uri.parse(video.file))
        // setMediaItem replaces whatever the player held before, and prepare must follow before
        // playback can begin.
        player.setMediaItem(mediaItem)
        player.repeatMode = if (video.videoLoop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.prepare()
        // A checked box means muted
        player.volume = if ((binding.body as CheckBox).isChecked) 0f else 1f
        // With autoplay, playback starts as soon as the player is ready; otherwise the player
        // stays paused.
        player.playWhenReady = video.autoplay
        (binding.underline as PlayerView).player = player

        (binding.body as View).setOnClickListener(PlayerToggleClickListener(this, 0))

        (binding.header as View).setOnClickListener(PlayerToggleClickListener(this, 1))
    }
}
