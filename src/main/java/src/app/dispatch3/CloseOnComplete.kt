package app.dispatch3

import b0.q1_2
import fg.l_2

class CloseOnComplete(val resource: q1_2, val kind: Int) : fg.f_2 {
    /**
     * The resource is closed on every completion, whatever the result or kind.
     */
    override fun onComplete(result: l_2) {
        when(kind) {
            0 -> {
                resource.close()
            }
            else -> {
                resource.close()
            }
        }
    }
}
