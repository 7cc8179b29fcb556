/*
 * Captures the DatabaseHelper instance once at construction, fetching it while holding the
 * ServiceRegistry class lock, and exposes it as session.
 */
package session;

import app.database.DatabaseHelper;

import app.registry.ServiceRegistry;

public final class SessionHolder {

    public final DatabaseHelper session;

    public SessionHolder() {
        DatabaseHelper scopedSession;
        synchronized (ServiceRegistry.class) {
            scopedSession = DatabaseHelper.getInstance();
        }
        this.session = scopedSession;
    }
}
