/*
 * Packs the arguments of one deferred call into a () -> Unit. Kind 0 forwards a view step to
 * RensaFenManager's resolved delegate. Kind 1 passes its values to x4.w_2.j. The fields are
 * untyped and are cast back in invoke, so each constructor must fill them as its branch reads
 * them.
 */
package app.tasks2

import app.finder.ViewDescriber
import java.util.concurrent.Future

internal class DeferredLambda : () -> Unit {
    private var kind: Int = 0
    private var owner: Any? = null
    private var text: String? = null
    private var function: Any? = null
    private var callback: Any? = null
    private var future: Any? = null

    constructor(owner: app.tasks2.RensaFenManager, text: String, function: String, callback: ViewDescriber, future: java.util.concurrent.Future<*>?) {
        kind = 0
        this.owner = owner
        this.text = text
        this.function = function
        this.callback = callback
        this.future = future
    }

    /**
     * Here function holds a lambda, whereas kind 0 stores a String in it.
     */
    constructor(owner: x4.w_2, function: () -> Unit, callback: x4.z_2, text: String, future: t4.m_2) {
        kind = 1
        this.owner = owner
        this.function = function
        this.callback = callback
        this.text = text
        this.future = future
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val manager = owner as RensaFenManager
                // The delegate is resolved when invoked rather than when constructed; if that
                // yields null, the step is dropped.
                RensaFenManager.resolveDelegate(manager, manager.delegate)?.onViewStep(text!!, function as String, callback as ViewDescriber, future as Future<*>?)
            }
            else -> {
                (owner as x4.w_2).j(
                    function as () -> Unit,
                    callback as x4.z_2,
                    text!!,
                    future as t4.m_2,
                )
            }
        }
    }
}
