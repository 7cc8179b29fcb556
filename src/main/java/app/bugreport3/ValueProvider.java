/*
 * Supplies an access token read from a session, and substitutes the app identity's fallback token
 * whenever the session's token is null.
 */
package app.bugreport3;

import identity.AppIdentity;

import app.network.TokenProvider;

import session.Session;

public final class ValueProvider implements TokenProvider {

    public final int kind;
    public final Session source;

    public ValueProvider(Session source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final String getToken() {
        // Both branches read source.token in the same way, so kind does not change the result. For
        // example, a session with a null token yields AppIdentity's fallback token for kind 0 and
        // for kind 5 alike.
        switch (kind) {
            case 0:
                Session primarySource = source;
                String primaryToken = primarySource.token;
                if (primaryToken == null) {
                    return AppIdentity.INSTANCE.getFallbackToken();
                }
                return primaryToken;
            default:
                Session defaultSource = source;
                Session currentSource = defaultSource;
                String defaultToken = currentSource.token;
                if (defaultToken == null) {
                    return AppIdentity.INSTANCE.getFallbackToken();
                }
                return defaultToken;
        }
    }
}
