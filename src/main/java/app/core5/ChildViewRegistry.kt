/*
 * Keeps pages by id in insertion order. Adding a page with an existing id replaces it in place,
 * and getAll returns a copy.
 */
package app.core5

internal class ChildViewRegistry : PageStack {
    @JvmField
    val children = LinkedHashMap<Int, Page2>()
    override fun get(id: Int): Page2? = children[id]

    override fun removeAt(id: Int) {
        children.remove(id)
    }

    override fun getAll(): List<Page2> = children.values.toList()

    override fun add(c: Page2) {
        children[c.getId()] = c
    }
}
