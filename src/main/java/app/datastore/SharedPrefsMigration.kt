/*
 * Migrates entries from a source map into the current data without overwriting keys that data
 * already holds. Entries are filtered by an optional key set, and Set values are copied. Each
 * remaining value is written into a copy of the current data through a key built for its type.
 */
package app.datastore

internal class SharedPrefsMigration : suspend (v6.e_2, x6.b_2) -> x6.b_2 {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(sharedPrefs: v6.e_2, currentData: x6.b_2): x6.b_2 {
        val alreadyMigratedKeys = currentData.a().keys.map { it.a }

        // get all prefs
        val prefsToMigrate = sharedPrefs.a.all
            // if specific keys if provided, apply a filter
            .filterKeys { sharedPrefs.b?.contains(it) ?: true }
            // copy set values
            .mapValues { e -> if (e.value is Set<*>) (e.value as Set<*>).toSet() else e.value }

        // Existing keys win: if the current data already has "theme", the source's "theme" value
        // is dropped.
        val noOverwrite = prefsToMigrate.filterKeys { k -> k !in alreadyMigratedKeys }

        val retPrefs = x6.b_2(currentData.a().toMutableMap(), false)

        // Values of any other type, including null, match no branch and are skipped.
        noOverwrite.forEach { (key, value) ->
            when(value) {
                is String -> retPrefs.f(qf.ub_2.c(key), value)
                is Boolean -> retPrefs.f(x6.d_2(key), value)
                is Int -> retPrefs.f(x6.d_2(key), value)
                is Long -> retPrefs.f(qf.ub_2.b(key), value)
                is Float -> retPrefs.f(x6.d_2(key), value)
                is Set<*> -> retPrefs.f(qf.ub_2.d(key), value as Set<String>)
            }
        }

        return x6.b_2(retPrefs.a().toMutableMap(), true)
    }
}
