/*
 * Serves as the block that the responder node hands to coroutineScope: it starts two child
 * coroutines in the given scope and returns only the second one's Job.
 */
package app.bringintoview

import app.tasks2.DispatchLambda
import blocks.NodeLaunchBlock
import bounds.RectProvider
import jobs.RectLaunchBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nodes.LayoutCoordinator

internal class BringIntoViewLaunchLambda(
    val responder: BringIntoViewResponderNode,
    val layoutNode: LayoutCoordinator,
    val boundsProvider: DispatchLambda,
    val onScrolled: RectProvider,
) : suspend (CoroutineScope) -> Job {

    override suspend fun invoke(receiverScope: CoroutineScope): Job {
        // The Job is dropped here, but the coroutine is still a child of receiverScope, so the
        // enclosing coroutineScope waits for it as well.
        receiverScope.launch(block = NodeLaunchBlock(responder, layoutNode, boundsProvider, null, 23))
        return receiverScope.launch(block = RectLaunchBlock(responder, onScrolled, null, 22))
    }
}
