package io.filetree

import java.io.File

/**
 * A directory node that returns the children of the directory first and the directory itself last.
 */
class BottomUpFileNode(root: File) : DirectoryNode(root) {

    var rootVisited: Boolean = false

    var childList: Array<File>? = null

    var childIndex: Int = 0

    var childrenListed: Boolean = false

    override fun next(): File? {
        // listing the children of root once
        if (!childrenListed && childList == null) {
            // listFiles returns null when root cannot be listed.
            childList = root.listFiles()
            if (childList == null) {
                // A null listing is recorded so listing is not tried again; only the root is then
                // returned.
                childrenListed = true
            }
        }

        // returning the next child
        var child = childList
        if (child != null && childIndex < child.size) {
            return child[childIndex++]
        }

        // All children returned, the root comes last
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        return null
    }
}
