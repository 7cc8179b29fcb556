// Library-internal kinds of the merged class ClickHandler, moved out of ClickHandler.kt verbatim, in their
// original order: these bodies name only library or feedback-SDK internals that the served
// libraries run themselves, or are built by no caller in the build (the feedback SDK's copies that
// build some of them stay out). Kept out of the build (excluded-sources.txt); each block says which
// lines of the first commit it held.
package app.coroutines

import android.content.Context
import android.media.AudioManager
import androidx.core.view.children
import com.bumptech.glide.e_2
import com.google.android.material.datepicker.l_2
import com.instabug.survey.ui.SurveyActivity
import com.torlarel.app.dialog.Field
import com.torlarel.app.fragment.GameWebViewFragment
import com.torlarel.app.fragment.TimedOfferFragment
import com.torlarel.app.login.v3.RecoveryEmailFragment
import app.bugreport.ConsentViewHolder
import app.carwash.CarWashBottomSheet
import app.compat2.ViewCallbacks
import app.config4.ThemeColors
import app.exoplayer.PlayerImpl
import app.locale.BasePlayer
import app.navigation.ActionDirections
import app.playerui.ControlsAnimator
import app.playerui.PlayerControls
import app.playerui.SettingViewHolder
import app.playerui.TrackSelectionAdapter
import app.taskqueue.RecordingFabManager
import app.sdk.ContextProvider
import app.support.ActionClickListener
import app.support2.NavigationFinder
import app.survey3.FragmentHost
import app.task2.CoroutineLauncher
import app.tasks.SuspendTask
import app.trackselection.TrackSelectorParameters
import app.trackselection.TrackSelectorParametersBuilder
import app.util.KeyboardUtil

// ClickHandler.kt, first-commit lines 94-164:
            1 -> {
                (obj as PlayerControls).setFullScreen(!obj.isFullScreen)
            }
            /**
             * Kind 2 keeps the player's current track parameters, clears the overrides of track
             * type 1 and turns that type back on. It then shows the auto label in settings row 1
             * and closes the settings window.
             */
            2 -> {
                val playerView = (obj as TrackSelectionAdapter).controls
                val player = playerView.player
                // Nothing changes when there is no player or it lacks command 29, and the settings
                // window stays open in that case too.
                if (player != null && (player as BasePlayer).isCommandAvailable(29)) {
                    val currentParams = (playerView.player as PlayerImpl).getTrackSelectionParameters()
                    val target = playerView.player
                    // The builder starts from the current parameters, so only the changes made
                    // below differ in the parameters set back on the player.
                    val builder = TrackSelectorParametersBuilder(currentParams as TrackSelectorParameters)
                    // Overrides are cleared before the type is re-enabled, so the built parameters
                    // hold both changes and no earlier override of type 1 survives.
                    builder.clearOverridesOfType(1)
                    builder.setTrackTypeDisabled(1, false)
                    (target as PlayerImpl).setTrackSelectionParameters(builder.build())

                    // Row 1's subtext is updated by hand so the settings list shows the new choice
                    // the next time it is drawn.
                    playerView.settingsAdapter.subTexts[1] =
                        playerView.resources.getString(R.string.exo_track_selection_auto)
                    playerView.settingsWindow.dismiss()
                }
            }
            3 -> {
                (obj as SettingViewHolder).let {
                    it.controls.settingsButton.let { d ->
                        when (it.bindingAdapterPosition) {
                            // The row's adapter position picks the list: 0 opens the
                            // playback-speed adapter and 1 the audio-track adapter, both anchored
                            // on the settings button. Any other position only dismisses the
                            // window.
                            0 -> it.controls.showSettingsWindow(it.controls.playbackSpeedAdapter, d)
                            1 -> it.controls.showSettingsWindow(it.controls.audioTrackAdapter, d)
                            else -> it.controls.settingsWindow.dismiss()
                        }
                    }
                }
            }
            /**
             * Kind 4 follows kind 2's pattern for track type 3. It also clears the preferred text
             * languages, role flags and ignored selection flags, but it updates no settings
             * subtext.
             */
            4 -> {
                val playerView = (obj as TrackSelectionAdapter).controls
                val player = playerView.player
                if (player != null && (player as BasePlayer).isCommandAvailable(29)) {
                    val currentParams = (playerView.player as PlayerImpl).getTrackSelectionParameters()
                    val target = playerView.player
                    val builder = TrackSelectorParametersBuilder(currentParams as TrackSelectorParameters)
                    builder.clearOverridesOfType(3)
                    builder.clearPreferredTextLanguages()
                    builder.clearPreferredTextRoleFlags()
                    builder.clearIgnoredTextSelectionFlags()
                    (target as PlayerImpl).setTrackSelectionParameters(builder.build())

                    playerView.settingsWindow.dismiss()
                }
            }
            5 -> {
                (obj as ControlsAnimator).resetHideTimer()
                // The hide timer is reset for every click, even on other views. The `!!` throws
                // when no view is passed, and ids other than the two below change nothing more.
                when (v!!.id) {
                    R.id.exo_overflow_show -> {
                        obj.overflowShowAnimator.start()
                    }
                    R.id.exo_overflow_hide -> {
                        obj.overflowHideAnimator.start()
                    }
                }
            }
            6 -> {
                (obj as ConsentViewHolder).let {
                    val checkBox = it.checkBox.value
                    // Each click flips the box's current checked state, so two clicks restore it.
                    checkBox.isChecked = !checkBox.isChecked
                }
            }

// ClickHandler.kt, first-commit lines 232-232:
            9 -> (obj as l_2).v0()

// ClickHandler.kt, first-commit lines 242-244:
            13 -> {
                (obj as GameWebViewFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            }

// ClickHandler.kt, first-commit lines 281-310:
            19 -> {
                (obj as RecordingFabManager).run {
                    // The whole body runs only while a current context is available. Without one,
                    // neither the button nor microphoneMuted changes.
                    ContextProvider.currentContext()?.let { context ->
                        muteButton?.run {
                            if (K0)
                                m()
                            else
                                n()
                        }

                        // This check reads K0 after the m() or n() call above, so it sees the
                        // state that call left.
                        if (muteButton?.K0 == true) {
                            e_2.b(context)
                            // microphoneMuted records the outcome: false on this branch, true
                            // after the muting branch below.
                            microphoneMuted = false
                        } else {
                            val audioViewDrawable = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            // The audio mode is set to normal before the microphone is muted.
                            audioViewDrawable.mode = AudioManager.MODE_NORMAL

                            // The mute flag is written only when the microphone is not already
                            // muted.
                            if (!audioViewDrawable.isMicrophoneMute) {
                                audioViewDrawable.isMicrophoneMute = true
                            }
                            microphoneMuted = true
                        }
                    }
                }
            }

// ClickHandler.kt, first-commit lines 368-372:
            23 -> {
                ((obj as FragmentHost).activity as SurveyActivity?)?.run {
                    // Does nothing when the host has no activity. A non-null activity of another
                    // type throws ClassCastException at the cast.
                    D(true)
                }
            }

// ClickHandler.kt, first-commit lines 383-387:
            27 -> {
                ((obj as ViewCallbacks).activity as SurveyActivity?)?.run {
                    // Uses the same null handling as kind 23, but passes false to A.
                    A(false)
                }
            }
