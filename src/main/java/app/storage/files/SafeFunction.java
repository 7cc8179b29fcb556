/*
 * Adds nothing to ThrowingFunction, so invoke may still throw ReportException.
 */
package app.storage.files;

public interface SafeFunction extends ThrowingFunction
{
}
