/*
 * Bound no-argument function reference whose invoke calls migrateAndSync on its receiver, which
 * must be a TerminationsManager.
 */
package app.dispatch8

import kotlin.jvm.internal.AdaptedFunctionReference

class MigrateAndSyncReference(arity: Int, flags: Int, owner: Class<*>, receiver: Any?, name: String, sig: String) :
    AdaptedFunctionReference(arity, flags, owner, receiver, name, sig), Function0<Unit> {
    override fun invoke() {
        (receiver as TerminationsManager).migrateAndSync()
    }
}
