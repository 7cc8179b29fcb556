/*
 * Forwards each event straight to the shared hub and also holds a nullable reporter.
 */
package events

import app.features2.CoreEvent
import app.features2.CoreEventHub
import app.quavitro.MultiRoleHandler

/**
 * Dispatches [CoreEvent]s to the [CoreEventHub].
 */
internal object EventDispatcher {

    var reporter: MultiRoleHandler? = null

    fun dispatch(event: CoreEvent) {
        CoreEventHub.hub.emit(event)
    }
}
