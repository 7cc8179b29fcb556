/*
 * Recursive tree node pairing a section with its child nodes, empty by default.
 */
package com.torlarel.app.ordering.models

data class TreeNode(
        val section: Section,
        val children: List<TreeNode> = arrayListOf()
)
