/*
 * Reads internalReason from an OsExitInfo as a one-argument property reference; its shared
 * instance is the first mapping step in DiagnosticsPlugin, and any other receiver makes the cast
 * throw.
 */
package app.config3

import app.exit.OsExitInfo
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference reading OsExitInfo.internalReason.
class InternalReasonProperty(owner: Class<*>, name: String, signature: String, flags: Int) : PropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? {
        return (receiver as OsExitInfo).internalReason
    }

    companion object {
        val instance = InternalReasonProperty(OsExitInfo::class.java, "internalReason", "getInternalReason()I", 0)
    }
}
