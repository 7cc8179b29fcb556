package io.filetree

import java.io.File

/**
 * A directory node that returns the directory itself first and then its children.
 */
class TopDownFileNode(root: File) : DirectoryNode(root) {

    // False until the root itself has been returned
    var rootVisited: Boolean = false

    // Null until the children of root have been listed
    var childList: Array<File>? = null

    var childIndex: Int = 0

    /** Returns next file for walk in top-down direction. */
    override fun next(): File? {
        if (!rootVisited) {
            rootVisited = true
            return root // It's the first file in walk sequence
        }

        // All children have been returned
        childList?.let {
            if (childIndex >= it.size) {
                return null
            }
        }

        // Listing the children on first use
        var child = childList
        if (child == null) {
            // If listFiles returns null, childList stays null, so the next call lists again.
            child = root.listFiles()
            childList = child
            // An empty or null listing ends this node right after the root.
            if (child == null || child.isEmpty()) {
                return null
            }
        }

        // Next child element
        return child[childIndex++]
    }
}
