/*
 * Holds the requester nodes that add themselves while attached, and can ask each of them in turn
 * to bring a given rect into view.
 */
package app.bringintoview

import actions.BringIntoViewAction
import app.collection.MutableObjectList
import geometry.Rect2
import common.TraversalUtils

/**
 * Keeps track of the attached [BringIntoViewRequesterNode]s.
 */
internal class BringIntoViewRequesterList {
    val requesters: MutableObjectList<BringIntoViewRequesterNode> =
        MutableObjectList(arrayOfNulls(16))

    /**
     * A null rect goes into each action unchanged, and requesters are handled one after another.
     */
    suspend fun bringIntoViewAll(rect: Rect2?) {
        requesters.forEach {
            TraversalUtils.bringIntoView(it, BringIntoViewAction(rect, 5))
        }
    }
}
