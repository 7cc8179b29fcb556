/*
 * Provides one eagerly created shared instance of a class with no members.
 */
package app.core6;

public final class SharedInstance {
    public static final SharedInstance instance = new SharedInstance();
}
