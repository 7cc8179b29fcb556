/*
 * Routes a two-argument call to one of six behaviours selected by kind, each of which casts the
 * captured value and both arguments to the types that behaviour expects. Kind 0 persists a
 * termination snapshot, kind 1 folds one modifier element into a chain, and the other kinds run
 * composable content against a Composer. A mismatched argument or captured type fails with a
 * ClassCastException at the cast.
 */
package app.dispatch8

import android.content.Context
import app.compose2.ActiveComposer
import app.compose2.ComposeLambdas
import app.compose2.Composer
import app.compose2.ComposerSentinels
import app.compose2.ObservableHolder
import app.content.ContentRenderer
import app.content.ContentWriter
import app.content.Defaults
import app.modifier.ComposedModifier
import app.modifier.ComposedModifiers
import app.modifier.Modifier
import app.modifier.ModifierElement
import app.support2.MapHelper
import app.task3.ComposableBlock
import app.task3.ContentBlock
import app.wrap.ModifierWrappers
import kotlin.jvm.internal.Lambda

class DispatchLambda(
    val captured: Any?,
    val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * The flags argument is accepted but discarded; only block and kind are kept.
     */
    constructor(block: ComposableBlock, flags: Int, kind: Int) : this(block, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any? = when (kind) {
        // args are (Context, snapshot)
        0 -> SnapshotSerializer.persist(
            a as Context, b as? PreAndroidRTerminationSnapshot, captured as String
        )
        // args are (Modifier, ModifierElement); composed elements are materialized first
        1 -> {
            // Acts as a fold step: outer is the chain built so far, and the result is outer
            // followed by the resolved element.
            val outer = a as Modifier
            val inner = b as ModifierElement
            val composer = captured as Composer
            // A composed element is replaced by what its factory builds for this composer, which
            // is then materialized, so the chain receives concrete elements.
            val resolved = when (inner) {
                is ComposedModifier -> ComposedModifiers.materialize(
                    composer, inner.factory(Modifier, composer, 0) as Modifier
                )
                else -> inner
            }
            outer.then(resolved)
        }
        // args are (Composer, Int)
        2 -> {
            val composer = a as Composer
            val changedFlags = (b as Number).toInt()
            val active = composer as ActiveComposer
            // Passes the low bit of changedFlags and whether its two low bits differ from 2; for
            // example, 3 gives (1, true) and 2 gives (0, false). When shouldExecute declines, the
            // group is skipped instead of rendered.
            if (active.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                val composed = captured as ComposableBlock
                composed.render(active, 0)
            } else {
                active.skipToGroupEnd()
            }
            Unit
        }
        // args are (Composer, Int)
        3 -> {
            // The Int argument is converted but unused; the cast still requires it to be a Number.
            val composer = a as Composer
            (b as Number).toInt()
            (captured as ContentBlock).render(composer, ComposeLambdas.composableLambda(1))
            Unit
        }
        // args are (Composer, Int)
        4 -> {
            val composer = a as Composer
            val changedFlags = (b as Number).toInt()
            val active = composer as ActiveComposer
            if (active.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                // Remember the default modifier callback on first composition
                var remembered = active.consumeRememberedValue()
                // The sentinel marks an empty slot, so the default callback is stored only on
                // first composition and reused afterwards.
                if (remembered === ComposerSentinels.EMPTY) {
                    remembered = Defaults.modifierCallback
                    active.updateRememberedValue(remembered)
                }
                val modifierLambda = remembered as (Any?) -> Any?
                val data = (captured as ObservableHolder).value as ((Any?, Any?) -> Any?)
                MapHelper.renderContent(
                    ModifierWrappers.withFunction(Modifier, modifierLambda), data, active, 0
                )
            } else {
                active.skipToGroupEnd()
            }
            Unit
        }
        // args are (Composer, Int)
        5 -> {
            val composer = a as Composer
            (b as Number).toInt()
            (captured as ContentRenderer).render(composer, ComposeLambdas.composableLambda(1))
            Unit
        }
        // args are (Composer, Int)
        else -> {
            val composer = a as Composer
            (b as Number).toInt()
            (captured as ContentWriter).render(composer, ComposeLambdas.composableLambda(1))
            Unit
        }
    }
}
