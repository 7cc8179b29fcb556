/*
 * Base of walk nodes: a fixed root and next, which returns null when exhausted.
 */
package io.filetree

import java.io.File

abstract class FileNode(val root: File) {

    abstract fun next(): File?
}
