/*
 * Suspend block that sets up the phone login screen from the first value of the stored app-version
 * flow. A backgroundType of "video" plays a looping video in the player view. Anything else,
 * including a missing config, shows the image view with the loaded image, or the plain
 * backgroundColor when there is no URL. It then fills the texts, the platform icon, the gradient
 * overlay and the HTML terms, whose links go to PhoneLoginCallback kind 1.
 */
package app.login.ui

import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.support2.setLinkClickHandler
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.v4.PhoneLoginV4Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class PhoneLoginUiSetup(
    val fragment: PhoneLoginV4Fragment,
    val backgroundColor: Int
) : suspend (CoroutineScope) -> Unit {
    // Applies the stored app config to the login screen: background, texts, icon and terms.
    override suspend fun invoke(scope: CoroutineScope) {
        // first() suspends until the flow emits once and uses only that value, so later config
        // changes do not update this screen. app may be null, so every read below is null-safe.
        val app = fragment.loyaltyPrefsRepository.appVersionFlow.first()

        // Only an exact "video" match counts, and a null config gives false.
        val isVideo = app?.appConfig?.appLoginData?.backgroundType == "video"
        if (isVideo) {
            (fragment.binding.toggle as PlayerView).visibility = View.VISIBLE
            (fragment.binding.codeInput as ImageView).visibility = View.GONE
            val player = ExoPlayer.Builder(fragment.requireContext()).build()
            // Stored on the fragment so the player outlives this block.
            fragment.player = player

            // When there is no URL, the player is still prepared, just without a media item.
            app?.appConfig?.appLoginData?.backgroundUrl?.let { url ->
                Uri.parse(url)?.let { uri ->
                    player.setMediaItem(MediaItem.fromUri(uri))
                }
            }

            // REPEAT_MODE_ONE loops the single item. After prepare and attaching to the view,
            // setPlayWhenReady starts playback once the video is ready.
            player.setRepeatMode(Player.REPEAT_MODE_ONE)
            player.prepare()

            (fragment.binding.toggle as PlayerView).setPlayer(player)
            player.setPlayWhenReady(true)
        } else {
            (fragment.binding.toggle as PlayerView).visibility = View.GONE
            (fragment.binding.codeInput as ImageView).visibility = View.VISIBLE

            val url = app?.appConfig?.appLoginData?.backgroundUrl
            // A null or empty URL falls back to painting the container with backgroundColor.
            if (url.isNullOrEmpty()) {
                (fragment.binding.subject as FrameLayout).setBackgroundColor(backgroundColor)
            } else {
                Glide.with(fragment).load(
                    app?.appConfig?.appLoginData?.backgroundUrl
                ).into(fragment.binding.codeInput as ImageView)
            }
        }

        // The body text goes into label and the header into subText, and a null value leaves the
        // view empty.
        fragment.binding.label.text = app?.appConfig?.appLoginData?.enterPhoneNumberBody
        fragment.binding.subText.text = app?.appConfig?.appLoginData?.enterPhoneNumberHeader

        Glide.with(fragment.requireContext()).load(
            app?.appConfig?.appLoginData?.platformIcon
        ).into(fragment.binding.subIcon as ImageView)

        (fragment.binding.icon as View).setVisibility(
            if (app?.appConfig?.appLoginData?.useGradient == true)
                View.VISIBLE else View.GONE
        )

        // Without termsCopy, the bundled R.string.tos text is parsed as HTML instead.
        val htmlText = app?.appConfig?.appLoginData?.termsCopy
            ?: fragment.getString(R.string.tos)
        (fragment.binding.textContainer as TextView).text = Html.fromHtml(htmlText, 63)
        (fragment.binding.textContainer as TextView).setLinkClickHandler(
            PhoneLoginCallback(fragment, 1)
        )
    }
}
