/*
 * Starts a keyframe animation at the given time. It builds an Animation from the spec's converter
 * and target value, passing the time twice and a cancel action bound to animationState, then runs
 * it through AnimationFrames.runKeyframes.
 */
package animation

import kotlin.jvm.internal.Ref

class KeyframeStartAction(
    val animationRef: Ref.ObjectRef<Animation?>,
    val initialValue: Any?,
    val keyframeSpec: KeyframeSpec,
    val animationSpec: ButtonClickListener,
    val animationState: NotificationItemBinding,
    val durationScale: Float,
    val onEnd: Function1<*, *>?,
) : (Long) -> Unit {

    override fun invoke(time: Long) {
        val converter = keyframeSpec.converter()
        val targetValue = keyframeSpec.targetValue()
        val onCancel = StateAction(animationState, 1)
        val animation = Animation(
            initialValue,
            converter,
            animationSpec,
            time,
            targetValue,
            time,
            onCancel,
        )

        AnimationFrames.runKeyframes(
            animation,
            time,
            durationScale,
            keyframeSpec,
            animationState,
            onEnd,
        )

        // The ref is assigned after runKeyframes returns, so during that call it still holds the
        // previous animation.
        animationRef.element = animation
    }
}
