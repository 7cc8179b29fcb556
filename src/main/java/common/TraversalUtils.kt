/*
 * Holds two top-level helpers. The first walks upward from a node, first through its own layout's
 * modifier chain and then through each enclosing layout's chain, to find the nearest
 * BringIntoViewParent and pass it the node's coordinator. Each layout's aggregate child kind set
 * is tested first, so a layout where no node carries the 0x80000 bit is skipped without scanning
 * its chain. Delegating nodes are expanded depth-first with a stack created only when needed. The
 * second helper wires a SessionObserver to a session-files handler.
 */
package common

import checks.InlineChecks
import collection.MutableVector
import di.factory.ServiceLocator
import lambdas.NodeLambda
import modifier.ModifierNode
import node.DelegatableNode
import node.DelegatingNode
import node.NodeUtils
import observer.SessionObserver
import relocation.BringIntoViewParent
import threading.ExecutorProvider
import util.SessionFilesHandler

/**
 * Looks up the nearest ancestor that is a [BringIntoViewParent] and asks it to bring this node into view.
 */
suspend fun DelegatableNode.visitAncestors(onVisited: Function0<*>) {
    val attached = node.isAttached
    // An unattached node returns at once, without calling onVisited.
    if (!attached) return
    if (!attached) {
        InlineChecks.throwIllegalStateException("visitAncestors called on an unattached node")
    }
    // The search starts at the parent, so the node itself is never chosen, even if it is a
    // BringIntoViewParent.
    var current: ModifierNode? = node.parent
    var layoutNode = NodeUtils.requireLayoutNode(this)
    var found: ModifierNode? = null
    outer@ while (true) {
        found = null
        // Passing the root layout ends the search with found still null, so the function returns
        // without requesting anything.
        if (layoutNode == null) {
            break
        }
        if ((layoutNode.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
            while (current != null) {
                if ((current.kindSet and 0x80000) != 0) {
                    found = current
                    var stack: MutableVector<ModifierNode>? = null
                    while (found != null) {
                        if (found is BringIntoViewParent) {
                            break@outer
                        }
                        // Matching delegates are counted along the child links. The first one
                        // stays in found, and once a second one appears, both go onto the stack.
                        if ((found.kindSet and 0x80000) != 0 && found is DelegatingNode) {
                            var delegate = found.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x80000) != 0) {
                                    if (++count == 1) {
                                        found = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                        }
                                        if (found != null) {
                                            stack.add(found)
                                            found = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            // A single matching delegate is visited directly, without the stack
                            if (count == 1) {
                                continue
                            }
                        }
                        // Whatever pop returns becomes the next candidate, and this loop ends once
                        // that value is null.
                        found = NodeUtils.pop(stack)
                    }
                }
                current = current.parent
            }
        }
        layoutNode = layoutNode.parent
        // The search resumes at the tail of the parent layout's chain, so within each layout the
        // walk runs from tail toward head through parent links.
        current = layoutNode?.nodes?.tail
    }

    val parent = found as BringIntoViewParent? ?: return
    val coordinator = NodeUtils.requireCoordinator(this)
    // The request carries the node's coordinator plus a NodeLambda built from onVisited and that
    // same coordinator.
    parent.bringChildIntoView(coordinator, NodeLambda(4, onVisited, coordinator))
}

/**
 * Property references are passed instead of values, so the app context and current session
 * directory are not captured when the observer is created.
 */
fun createSessionObserver(): SessionObserver {
    val appContextRef = ServiceLocator::appCtx
    val sessionDirectoryRef = ServiceLocator.sessionCacheDirectory::currentSessionDirectory
    val executor = ExecutorProvider.getInstance().scheduledExecutor
    val lifecycleOwner = ServiceLocator.lifecycleOwner
    return SessionObserver(
        SessionFilesHandler(appContextRef, sessionDirectoryRef, executor, 4, false),
        lifecycleOwner
    )
}
