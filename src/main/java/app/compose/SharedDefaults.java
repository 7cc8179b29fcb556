/*
 * Holds two separate CompositionLocals whose defaults both come from DependencyProvider kind 0,
 * which returns null.
 */
package app.compose;

import app.compose2.CompositionLocal;

public abstract class SharedDefaults {
    public static final CompositionLocal defaultLocal = new CompositionLocal(new DependencyProvider(0));
    public static final CompositionLocal fallbackLocal = new CompositionLocal(new DependencyProvider(0));
}
