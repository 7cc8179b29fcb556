/*
 * Immutable metadata: session id, timestamp and custom string key-value pairs.
 */
package app.events2

internal data class EventMetadata(val sessionId: String, val timestamp: Long, val additionalCustomKeys: Map<String, String>)
