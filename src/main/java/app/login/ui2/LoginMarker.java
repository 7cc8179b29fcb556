/*
 * Declares an interface with no methods, adding only a type.
 */
package app.login.ui2;

public interface LoginMarker {
}
