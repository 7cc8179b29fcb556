/*
 * Overrides only onActivityCreated, passing each created activity to q0_2.b.
 */
package androidx.lifecycle

import android.app.Activity
import android.os.Bundle

class u_2 : i_2() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        q0_2.b(activity)
    }
}
