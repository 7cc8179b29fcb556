/*
 * A function object that builds one value chosen by b; any b other than 0, 1 or 2 falls to the
 * else branch.
 */
package r10

import com.instabug.commons.caching.SessionCacheDirectory

// b selects which dependency this provider builds
class a_2(val b: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (b) {
            0 -> xz.b_2.a().d
            1 -> {
                val directory: SessionCacheDirectory = gr.b_2.c()
                p10.a_2(directory, 0)
            }
            2 -> ir.c_2(2)
            else -> q10.b_2()
        }
    }

    companion object {
        /**
         * One shared instance exists for each b from 0 to 3.
         */
        val c = a_2(0)
        val d = a_2(1)
        val e = a_2(2)
        val f = a_2(3)
    }
}
