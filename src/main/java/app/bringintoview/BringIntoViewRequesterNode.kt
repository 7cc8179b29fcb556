/*
 * Modifier node that puts itself in its requesterList while attached and takes itself out on
 * detach; with no list set, attach and detach do nothing.
 */
package app.bringintoview

import modifier.ModifierNodeBase

internal class BringIntoViewRequesterNode : ModifierNodeBase() {
    var requesterList: BringIntoViewRequesterList? = null

    override val shouldAutoInvalidate: Boolean
        get() = false

    /**
     * Removing before adding means a repeated attach does not add the node a second time.
     */
    override fun onAttach() {
        with(requesterList) {
            this?.requesters?.remove(this@BringIntoViewRequesterNode)
            this?.requesters?.add(this@BringIntoViewRequesterNode)
        }
    }

    override fun onDetach() {
        with(requesterList) {
            this?.requesters?.remove(this@BringIntoViewRequesterNode)
        }
    }
}
