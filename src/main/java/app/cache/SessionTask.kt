/*
 * Holds one of two deferred jobs, chosen by which constructor built it and recorded in mode. Mode
 * 0 writes a JSONObject to the cache entry named after a numeric id. Mode 1 reads a scope and a
 * placeable from the node passed in, then hands both to z0_2.i with the stored position. The
 * fields are typed Any, and invoke casts them back according to mode.
 */
package app.cache

import app.storage.files.FileOperation
import app.storage.files.LogFileTask
import es.FeatureFactory
import kotlin.jvm.functions.Function0
import org.json.JSONObject
import app.support2.tryCreateDirectories
import u3.z0_2
import w3.l_2
import w3.u1_2
import w3.x0
import app.task3.x_2

class SessionTask : Function0<Any?> {

    /**
     * 0 means a cache write and 1 means the node job; invoke treats every value other than 0 as
     * the node job.
     */
    val mode: Int
    val target: Any
    val argument: Long
    val extra: Any

    /**
     * With id 1700, the data is written to "1700.txt" in the cache directory.
     */
    constructor(selector: FileSelector, id: Long, data: JSONObject) {
        mode = 0
        target = selector
        argument = id
        extra = data
    }

    constructor(node: x0, owner: u1_2, position: Long) {
        mode = 1
        target = node
        extra = owner
        argument = position
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val that = target as FileSelector
                val data = extra as JSONObject
                if (that.directory == null) {
                    that.directory = FeatureFactory.getCacheDirectory()
                }

                that.directory?.let { directory ->
                    if (!directory.exists()) directory.tryCreateDirectories()
                    val name = argument.toString()
                    val mapper = CacheFileMapper(that, name)
                    val prepareTask = LogFileTask(mapper, 0)
                    val writeTask = FileOperation(1, mapper, data)
                    // The preparation task runs before the write, and both act on the same
                    // directory and mapped file.
                    prepareTask.invoke(directory)
                    writeTask.invoke(directory)
                }
            }
            else -> {
                val delegate = (target as x0).f
                // Which chain gives the scope depends on l_2.m(delegate.a) and delegate.c; when
                // that chain yields null, extra is cast to x_2 and its placementScope is used
                // instead.
                val scope = if (!l_2.m(delegate.a) && !delegate.c) {
                    delegate.a().M?.O0()?.D
                } else {
                    delegate.a().M?.D
                } ?: (extra as x_2).placementScope

                // The !! throws NullPointerException when O0() returns null.
                val placeable = delegate.a().O0()!!
                z0_2.i(scope, placeable, argument)
            }
        }

        return Unit
    }
}
