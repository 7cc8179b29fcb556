/*
 * Holds one ActionDispatcher, built with the argument 14, shared statically across the app.
 */
package app.config4;

import app.dispatch4.ActionDispatcher;

public abstract class AppConstants {

    public static final ActionDispatcher sharedInstance = new ActionDispatcher(14);
}
