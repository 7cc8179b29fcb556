/*
 * Marker extending ThrowingFunction, and implementers still provide invoke.
 */
package app.storage.files;

public interface ThrowingOperation extends ThrowingFunction
{
}
