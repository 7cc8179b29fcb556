/*
 * Pairs a mutex with an optional subscriber that can be replaced later.
 */
package app.session

import app.subscribers.Subscriber
import app.sync.Mutex

internal data class Dependency(
    val mutex: Mutex,
    var subscriber: Subscriber? = null
)
