/*
 * Subtype of ThrowingOperation that adds no methods beyond invoke.
 */
package app.storage.files;

public interface ChainedFunction extends ThrowingOperation
{
}
