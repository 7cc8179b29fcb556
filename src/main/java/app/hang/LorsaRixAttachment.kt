package app.hang

import android.content.Context
import android.net.Uri
import app.credentials.DataHolder
import app.support2.CrashFiles2
import crash.CrashSource
import crash.CrashType
import events.Bounds
import common.MultiTypeHandler
import java.io.File

class LorsaRixAttachment(
    val id: String,
    val owner: DataHolder?
) : CrashSource {
    var uri: Uri? = null
    var fileName: String? = null
    var description: String? = null
    var extension: String? = null
    var location: String? = null
    var callback: Bounds? = null
    var priority: Int = 1
    var label: String = "NA"
    val buffer = MultiTypeHandler(0x8)
    override val type: CrashType
        get() = CrashType.LorsaRix

    /**
     * The report file is found by the LorsaRix type name and this id, so two attachments with the
     * same id share one file.
     */
    override fun resolveFile(ctx: Context): File = CrashFiles2.getCrashReportFile(ctx, type.name, id)

    /**
     * The owner doubles as the config and may be null.
     */
    override fun getConfig() = owner
}
