/*
 * Supplies migrations by mapping every context to an empty list.
 */
package app.datastore

import android.content.Context

object EmptyMigrationsProvider : (Context) -> List<Any?> {
    override fun invoke(it: Context): List<Any?> {
        return emptyList()
    }
}
