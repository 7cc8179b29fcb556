package com.torlarel.app.fragment

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import animation.AnimationState
import kotlin.jvm.internal.Ref

/**
 * The redeem screens' swipes ([kind] 0 and 1 on RedeemFragment, 2 and 3 on AppInfoFragment). The
 * coupon card (0, 2) can be pulled down and springs back. The code card (1, 3) can be pushed up as
 * far as [codeTop] (the coupon card's bottom less 96dp, set when its slide-in ends); released
 * there it redeems, as the accept button does, otherwise it springs back.
 */
@SuppressLint("ClickableViewAccessibility")
class DragTouchListener private constructor(
    private val kind: Int,
    private val dY: Ref.FloatRef,
    private val startY: Ref.FloatRef?,
    private val fragment: Fragment,
    private val card: AnimationState,
    private val codeTop: Ref.FloatRef,
) : View.OnTouchListener {

    constructor(dY: Ref.FloatRef, fragment: Fragment, card: AnimationState, code: AnimationState, codeTop: Ref.FloatRef, kind: Int) :
        this(kind, dY, null, fragment, card, codeTop)

    constructor(dY: Ref.FloatRef, dX: Ref.FloatRef, fragment: Fragment, code: AnimationState, codeTop: Ref.FloatRef, kind: Int) :
        this(kind, dY, dX, fragment, code, codeTop)

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val pullsDown = kind == 0 || kind == 2
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dY.element = view.translationY - event.rawY
                startY?.element = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val y = event.rawY + dY.element
                view.translationY = if (pullsDown) maxOf(y, card.restY) else y.coerceIn(highest(view), card.restY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val redeemed = !pullsDown && codeTop.element > 0 && view.translationY <= highest(view) * 0.9f
                view.animate().translationY(card.restY).setDuration(200).start()
                if (redeemed && event.actionMasked == MotionEvent.ACTION_UP && fragment.isAdded) accept()
            }
            else -> return false
        }
        return true
    }

    /** The code card's highest translation: its top at [codeTop]. */
    private fun highest(view: View): Float = minOf(codeTop.element - view.top, card.restY)

    private fun accept() {
        when (fragment) {
            is RedeemFragment -> fragment.binding.btnAccepted.performClick()
            is AppInfoFragment -> fragment.binding.btnAccepted.performClick()
        }
    }
}
