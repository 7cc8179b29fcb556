/*
 * Looks up a Typeface for a tracker, request key, weight and variation by unwrapping the weight
 * and style data and asking the owner's loader. Unresolved results are wrapped in a holder that
 * becomes the head of the owner's chain.
 */
package font.request

import android.graphics.Typeface
import font.model.AnalyticsTracker
import font.model.FontLoaderImpl
import font.model.FontRequestKey
import font.model.FontVariation
import font.model.FontWeightStyle
import font.model.ResolvedTypeface
import font.tracking.TypefaceHolder

class TypefaceLoadFunction(val fileTask: FileTask) :
    Function4<AnalyticsTracker?, FontRequestKey?, FontWeightStyle, FontVariation, Typeface> {

    override fun invoke(
        analyticsTracker: AnalyticsTracker?,
        fontRequestKey: FontRequestKey?,
        fontWeightStyle: FontWeightStyle,
        fontVariation: FontVariation
    ): Typeface {
        val owner = fileTask
        val fontLoader = owner.fontLoader
        val weight = fontWeightStyle.data
        val style = fontVariation.data
        // Throws ClassCastException if the owner's loader is not a FontLoaderImpl.
        val result = (fontLoader as FontLoaderImpl).resolve(analyticsTracker, fontRequestKey, weight, style)
        if (result !is ResolvedTypeface) {
            // Results that are not final are chained onto the owner's holder list
            val holder = TypefaceHolder(result, owner.typefaceHolder)
            // The new holder keeps a link to the previous head, so earlier holders stay chained.
            owner.typefaceHolder = holder
            return holder.typeface as Typeface
        }
        return result.value as Typeface
    }
}
