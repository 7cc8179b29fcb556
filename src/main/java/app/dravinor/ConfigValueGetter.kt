/*
 * Returns isAnrPossible from the Services instance, which it casts to AnrFeatures.
 */
package app.dravinor

import anr.AnrFeatures
import app.factory2.Services

object ConfigValueGetter : Function0<Any?> {
    override fun invoke(): Any? = (Services.getInstance() as AnrFeatures).isAnrPossible
}
