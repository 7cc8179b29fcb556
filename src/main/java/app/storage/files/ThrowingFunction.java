/*
 * Maps one object to another through invoke, which may fail with ReportException.
 */
package app.storage.files;

import app.monitoring.ReportException;

public interface ThrowingFunction
{
    Object invoke(Object input) throws ReportException;
}
