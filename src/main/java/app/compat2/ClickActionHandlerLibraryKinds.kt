// Library-internal kinds of the merged class ClickActionHandler, moved out of ClickActionHandler.kt verbatim, in their
// original order: these bodies name only library or feedback-SDK internals that the served
// libraries run themselves, or are built by no caller in the build (the feedback SDK's copies that
// build some of them stay out). Kept out of the build (excluded-sources.txt); each block says which
// lines of the first commit it held.
package app.compat2

import android.media.MediaPlayer
import android.widget.ImageView
import app.api.ApiServices
import app.audio.AudioMessage
import app.audio.PlayState
import app.core8.AppCoordinator
import app.feed.MultiTypeCallback
import app.items.ItemList
import app.locale.BasePlayer
import app.logging.Logger2
import app.messages.ImageViewHolder
import app.messages.MessageListAdapter
import app.playback.MediaBuilder
import app.playback.MediaRequest
import app.player.PlaybackItem
import app.player.PlaybackSession
import app.sheet.SheetDialog
import app.tasks8.AudioPlayer
import app.listeners.FeedActionListener
import media.player.MediaCommand
import media.player.PreparedListener
import app.media.CompletionListener
import java.io.IOException

// ClickActionHandler.kt, first-commit lines 65-91:
            0 -> {
                // Kind 0 acts only when the player reports track 29 as enabled. It then overrides
                // the selection for the session's track with the tracker's payload, re-enables
                // that track type and applies the rebuilt parameters.
                val unused: BaseSurveyFragment = first as BaseSurveyFragment
                val locale: BasePlayer = second as BasePlayer
                val playerSession: PlaybackSession = third as PlaybackSession
                val data: AnalyticsTracker = fourth as AnalyticsTracker
                if (locale.isTrackEnabled(29)) {
                    // The player is cast to AudioPlayer here, so it must be one whenever the check
                    // passes.
                    val summarary: AudioPlayer = locale as AudioPlayer
                    val parameters: MediaRequest = summarary.getParameters() as MediaRequest
                    val mediaBuilder = MediaBuilder(parameters)
                    // The override pairs the playback session with a one-item list holding the
                    // tracker's payload.
                    mediaBuilder.addOverride(PlaybackItem(playerSession, ItemList.of(data.payload)))
                    mediaBuilder.setTypeDisabled(data.info.meta.trackType, false)
                    summarary.applyParameters(mediaBuilder.build())
                    val rating: String? = data.value
                    // The rating is stored as the second answer only when tosVersion is 0. Other
                    // values leave the survey unchanged, but the dialog is dismissed either way.
                    when (unused.tosVersion) {
                        0 -> {
                            unused.survey.answers.answers[1] = rating
                        }

                        else -> Unit
                    }
                    unused.host.dialog.dismiss()
                }
            }

// ClickActionHandler.kt, first-commit lines 297-363:
            else -> {
                // The default kind toggles a voice message: a message in state NONE starts
                // playing, and a message in any other state is paused.
                val builder: MessageListAdapter = first as MessageListAdapter
                val activity: AudioMessage = second as AudioMessage
                val queue: String? = third as String?
                val rtService: ImageViewHolder = fourth as ImageViewHolder
                val smart_audio_player: AppCoordinator = builder.smart_audio_player
                val audioField: PlayState = activity.playState
                val audIsRusse: PlayState = PlayState.NONE
                if (audioField === audIsRusse) {
                    // Buttons are reset and the current player is paused first, so a previously
                    // playing message stops before this one starts.
                    smart_audio_player.resetPlayButtons()
                    val afio: MediaCommand = MediaCommand.PAUSE
                    smart_audio_player.controlMediaPlayer(afio)
                    val memory: MediaCommand = MediaCommand.START
                    // A null path is only logged; the state and icon below still switch to
                    // playing.
                    if (queue == null) {
                        Logger2.warn("IBG-Core", "Audio file path can not be null")
                    } else if (queue == smart_audio_player.primary as String?) {
                        smart_audio_player.controlMediaPlayer(memory)
                    } else {
                        // A new path replaces the stored one and gets a fresh MediaPlayer that is
                        // prepared asynchronously. PreparedListener holds the START command for
                        // when preparation finishes.
                        smart_audio_player.primary = queue
                        try {
                            // The data source is set before prepareAsync, as MediaPlayer's state
                            // order requires, and the completion listener is attached only when
                            // one is stored.
                            smart_audio_player.tertiary = MediaPlayer()
                            (smart_audio_player.primary as String?)?.let { it ->
                                (smart_audio_player.tertiary as MediaPlayer)
                                    .setDataSource(it)
                            }
                            (smart_audio_player.tertiary as MediaPlayer).setOnPreparedListener(
                                PreparedListener(
                                    smart_audio_player,
                                    memory
                                )
                            )
                            (smart_audio_player.tertiary as MediaPlayer).prepareAsync()
                            (smart_audio_player.quaternary as CompletionListener?)?.let { it ->
                                (smart_audio_player.tertiary as MediaPlayer)
                                    .setOnCompletionListener(
                                        it
                                    )
                            }
                        } catch (ex: IOException) {
                            // An IOException is logged, and the play state and icon still change
                            // below.
                            Logger2.error("IBG-Core", "Playing audio file failed", ex)
                        }
                    }
                    // The play state and the pause icon are updated on every path through the
                    // start branch.
                    activity.playState = PlayState.PLAYING
                    val dots: ImageView? = rtService.image
                    dots?.setImageResource(com.instabug.bug.R.drawable.ibg_chat_ic_pause)
                } else {
                    // The pause branch resets the buttons, pauses the player, marks the message
                    // NONE and shows the play icon.
                    smart_audio_player.resetPlayButtons()
                    val k: MediaCommand = MediaCommand.PAUSE
                    smart_audio_player.controlMediaPlayer(k)
                    activity.playState = PlayState.NONE
                    val i: ImageView? = rtService.image
                    i?.setImageResource(com.instabug.bug.R.drawable.ibg_chat_ic_play)
                }
            }
