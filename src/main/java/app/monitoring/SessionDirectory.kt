/*
 * Represents one session's folder under OldSpansCollector.
 */
package app.monitoring

import app.storage.files.NamedFile

/**
 * The session id doubles as the file name.
 */
internal class SessionDirectory(val sessionId: String, parent: OldSpansCollector) : NamedFile(parent, sessionId)
