package app.store

import app.annotations.Marker
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/** The app's Gson leaves out fields marked with [Marker], which never go to or come from JSON. */
class GsonExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(Marker::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
