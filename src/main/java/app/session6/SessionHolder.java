/*
 * Immutable wrapper that exposes one FileHolder, set at construction, as sessionData.
 */
package app.session6;

import animation3.FileHolder;

public final class SessionHolder {
    public final FileHolder sessionData;

    public SessionHolder(FileHolder fileHolder) {
        this.sessionData = fileHolder;
    }
}
