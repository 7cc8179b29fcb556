/*
 * Subtype of ThrowingFunction with no extra members, so implementers provide only invoke.
 */
package app.storage.files;

public interface ThrowingCallback extends ThrowingFunction
{
}
