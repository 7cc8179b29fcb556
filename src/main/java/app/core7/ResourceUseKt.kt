/*
 * Runs the handle on a new RequestContext inside use, so the resource is closed even if execute
 * throws, and returns the context.
 */
package app.core7

import request.RequestContext
import resource.CloseableResource

internal suspend fun CloseableResource.useResource(): RequestContext {
    return use {
        val context = RequestContext()
        handle.execute(context)
        context
    }
}
