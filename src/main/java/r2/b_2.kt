/*
 * A read-only set whose size and membership come from d; iteration uses c_2, starting from element
 * b.
 */
package r2

import o2.g_2

class b_2(
    val b: Any?,
    val c: Any?,
    val d: q2.b_2
) : AbstractSet<Any?>(), g_2 {

    override val size: Int get() = d.c()

    override fun contains(element: Any?): Boolean = d.containsKey(element)

    override fun iterator(): Iterator<Any?> = c_2(b, d)

    companion object {
        val e = b_2(s2.b_2.a, s2.b_2.a, q2.b_2.f)
    }
}
