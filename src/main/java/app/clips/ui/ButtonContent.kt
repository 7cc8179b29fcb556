/*
 * Renders a button's text label as a composable lambda chosen by kind. Kind 0 shows "Choose Media"
 * and kind 1 shows "Submit", both at 14 sp with TextWeight.Emphasis. Kind 2, and any other kind,
 * shows "Ok" tinted with the color parsed from AppConfig.themeColor. Each branch first asks the
 * Composer2 whether to render, and skips the group when it declines. The ButtonScope argument is
 * never read.
 */
package app.clips.ui

import android.graphics.Color
import app.config4.AppConfig
import app.fonts.TextWeight
import app.graphics.ColorConversions
import app.layoutscope.ButtonScope
import app.material.TextKt
import app.modifier.Modifiers
import app.compose2.Composer
import app.compose2.Composer2
import app.units.TextUnits

/**
 * Passed as a Function3 of scope, composer and flags, so the caller supplies the flags that drive
 * the render check.
 */
class ButtonContent(val kind: Int) : Function3<ButtonScope, Composer, Int, Unit> {
    override fun invoke(scope: ButtonScope, composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException unless the composer is a Composer2.
                val composerImpl = composer as Composer2
                // The first argument is the low flag bit, and the second is whether flags masked
                // with 17 differ from 16. For example, flags 16 gives 0 and false, and flags 17
                // gives 1 and true. When shouldRender returns false, skipGroup runs and no text is
                // emitted.
                if (!composerImpl.shouldRender(flags and 1, (flags and 17) != 16)) {
                    composerImpl.skipGroup()
                } else {
                    // Size and weight are set only in kinds 0 and 1; the "Ok" branches pass 0L and
                    // null in those slots instead.
                    val fontSize = TextUnits.sp(14)
                    val weight = TextWeight.Emphasis
                    TextKt.text(
                        "Choose Media",
                        Modifiers.Empty,
                        0L,
                        fontSize,
                        weight,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composerImpl,
                        1597494,
                        0,
                        262060,
                    )
                }
            }

            1 -> {
                val composerImpl = composer as Composer2
                if (!composerImpl.shouldRender(flags and 1, (flags and 17) != 16)) {
                    composerImpl.skipGroup()
                } else {
                    val fontSize = TextUnits.sp(14)
                    val weight = TextWeight.Emphasis
                    TextKt.text(
                        "Submit",
                        Modifiers.Empty,
                        0L,
                        fontSize,
                        weight,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composerImpl,
                        1597494,
                        0,
                        262060,
                    )
                }
            }

            2 -> {
                val composerImpl = composer as Composer2
                if (!composerImpl.shouldRender(flags and 1, (flags and 17) != 16)) {
                    composerImpl.skipGroup()
                } else {
                    // Color.parseColor throws IllegalArgumentException if themeColor is not a
                    // color string it can parse. The result goes through ColorConversions.fromArgb
                    // before it is used as the text color.
                    TextKt.text(
                        "Ok",
                        null,
                        ColorConversions.fromArgb(Color.parseColor(AppConfig.themeColor)),
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composerImpl,
                        6,
                        0,
                        262138,
                    )
                }
            }

            else -> {
                // Any kind other than 0, 1 or 2 renders the same "Ok" label as kind 2.
                val composerImpl = composer as Composer2
                if (!composerImpl.shouldRender(flags and 1, (flags and 17) != 16)) {
                    composerImpl.skipGroup()
                } else {
                    TextKt.text(
                        "Ok",
                        null,
                        ColorConversions.fromArgb(Color.parseColor(AppConfig.themeColor)),
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composerImpl,
                        6,
                        0,
                        262138,
                    )
                }
            }
        }
    }
}
