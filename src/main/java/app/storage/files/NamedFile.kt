/*
 * Declares a File subclass built from a parent directory and child name.
 */
package app.storage.files

import java.io.File

open class NamedFile(parent: File, child: String) : File(parent, child)
