/*
 * Wraps a fixed file as a SafeFunction so a file operation always acts on that file, whatever
 * input it is given.
 */
package app.cache

import app.storage.files.NamedFile
import app.storage.files.SafeFunction
import java.io.File

class ConstantFileFunction(val file: File) : SafeFunction {
    override fun invoke(input: NamedFile) = file
}
