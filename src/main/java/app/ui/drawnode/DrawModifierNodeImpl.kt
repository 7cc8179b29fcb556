/*
 * Draws a node's content from a draw result cached in the shared DrawState. On the first draw
 * after a reset, it clears the result and runs DispatchLambda under NodeChain.observeReads, which
 * must fill in state.result. Later draws reuse the cached result's block without rebuilding it.
 * reset() clears the flag and the result, then asks for a redraw. Detach, node reset, remeasure,
 * density change and layout direction change all call it.
 */
package app.ui.drawnode

import app.tasks2.DispatchLambda
import app.core7.DiagnosticsLogger
import app.modifier.ModifierNodeBase
import app.node.ContentDrawScope
import app.node.DrawModifierNode
import app.node.NodeChain
import app.node.NodeUtils
import app.node.ObserverNode
import app.support2.IntSizeUtil
import app.unit.Density
import app.unit.LayoutDirection

/**
 * Draw node that builds its draw result on first draw and builds it again after any reset.
 */
class DrawModifierNodeImpl(
    val state: DrawState,
    var onDraw: Function1<*, *>
) : ModifierNodeBase(), ObserverNode, DensityProvider, DrawModifierNode {
    /**
     * While false, the next draw rebuilds the cached result.
     */
    var drawn = false

    init {
        // The node sets itself as state.owner during construction, so the state refers to the node
        // before its constructor has finished.
        @Suppress("LeakingThis")
        state.owner = this
    }

    override fun onAttach() {
    }

    override fun onDetach() {
        reset()
    }

    override fun draw(contentScope: ContentDrawScope) {
        if (!drawn) {
            // The result is cleared first so that the null check below notices when the lambda set
            // none.
            state.result = null
            NodeChain.observeReads(this, DispatchLambda(3, this, state))
            if (state.result == null) {
                // When this throws, drawn stays false, so the next draw tries to build the result
                // again.
                throw DiagnosticsLogger.createException("DrawResult not defined, did you forget to call onDraw?")
            }
            drawn = true
        }
        val drawResult = state.result!!
        @Suppress("UNCHECKED_CAST")
        (drawResult.block as Function1<ContentDrawScope, Any?>).invoke(contentScope)
    }

    fun reset() {
        drawn = false
        state.result = null
        // Asking for a redraw makes draw run again and build a new result.
        NodeChain.invalidateDraw(this)
    }

    override fun onReset() {
        reset()
    }

    override fun onRemeasured() {
        reset()
    }

    override val density: Density
        get() = NodeUtils.requireLayoutNode(this).density

    override fun onDensityChange() {
        reset()
    }

    // 128 is the node kind mask used to look up the coordinator
    override val size: Long
        get() = IntSizeUtil.toSize(NodeUtils.requireCoordinator(this, 128).size)

    override val layoutDirection: LayoutDirection
        get() = NodeUtils.requireLayoutNode(this).layoutDirection

    override fun onLayoutDirectionChange() {
        reset()
    }
}
