/*
 * Base for contracts that build an Intent from input and map the returned Intent and result code
 * to a result; getMetadata yields null unless overridden.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import app.bridge2.ProxyHandler;

public abstract class IntentContract {

    public abstract Intent createIntent(Context ctx, Object intentData);

    public ProxyHandler getMetadata(Context ctx, Object intentData) {
        return null;
    }

    public abstract Object parseResult(Intent intent, int resultCode);

}
