/*
 * Implements TraceSource by keeping a Database as its delegate; no methods are declared here.
 */
package app.tracing;

import db.Database;

public final class TraceWrapper implements TraceSource {
    public final Database delegate;

    public TraceWrapper(Database database) {
        this.delegate = database;
    }

}
