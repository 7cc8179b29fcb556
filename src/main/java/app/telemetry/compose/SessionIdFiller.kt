/*
 * Fills a SessionRecord's syriVex field with the spans the store loads for the given session id.
 */
package app.telemetry.compose

import app.compose3.ComposeSpanStore
import cache.FlowCacheSource
import session.SessionRecord

class SessionIdFiller(
    val store: ComposeSpanStore,
) : FlowCacheSource {

    override fun applySessionId(sessionId: String, record: SessionRecord) {
        record.syriVex = store.loadSpans(sessionId)
    }
}
