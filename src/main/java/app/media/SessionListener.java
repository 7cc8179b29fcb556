/*
 * Callback interface that receives the session that ended and the one that replaced it when a new
 * session starts.
 */
package app.media;

import sessions.SessionInfo;

public interface SessionListener {
    void onNewSessionStarted(SessionInfo previousSession, SessionInfo currentSession);
}
