package animation

import android.view.View

/** A redeem card and where it rests: a drag moves it off its rest and a release brings it back. */
class AnimationState(val view: View) {
    /** The translation the card rests at once its slide-in ended. */
    val restY: Float get() = 0f
}
