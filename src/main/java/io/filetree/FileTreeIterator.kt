package io.filetree

import java.io.File
import java.util.ArrayDeque
import kotlin.collections.AbstractIterator
import kotlin.io.FileTreeWalk
import kotlin.io.FileWalkDirection

/**
 * One node per directory being walked is kept on the stack; the top node is the deepest.
 */
class FileTreeIterator(val walk: FileTreeWalk) : AbstractIterator<File>() {

    val stack = ArrayDeque<FileNode>()

    init {
        walk.start.apply {
            if (isDirectory) {
                stack.push(createNode(this))
            } else if (isFile) {
                stack.push(FileLeafNode(this))
            } else {
                // Element is neither a file nor a directory -- done immediately
                done()
            }
        }
    }

    /**
     * Takes the next file from the node on top of the stack, dropping exhausted nodes
     * and descending into directories other than the node's own root.
     */
    override fun computeNext() {
        var file: File?
        while (true) {
            val top = stack.peek()
            if (top == null) {
                file = null
                break
            }
            file = top.next()
            if (file == null) {
                stack.pop()
                continue
            }
            // A node returning its own root emits it instead of pushing it again, which keeps the
            // loop finite.
            if (file == top.root || !file.isDirectory || stack.size >= Int.MAX_VALUE) {
                break
            }
            // A child directory gets its own node; that node emits the directory once, in the
            // walk's order.
            stack.push(createNode(file))
        }

        if (file != null) {
            setNext(file)
        } else {
            done()
        }
    }

    /**
     * Walk direction decides whether a directory comes before or after its contents.
     */
    fun createNode(file: File): DirectoryNode = when (walk.direction) {
        FileWalkDirection.TOP_DOWN -> TopDownFileNode(file)
        FileWalkDirection.BOTTOM_UP -> BottomUpFileNode(file)
    }
}
