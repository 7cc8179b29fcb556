/*
 * A property delegate that keeps a preference value in memory and mirrors writes to
 * SharedPreferences supplied by subclasses. readPersisted chooses the getter from the default's
 * type, and writePersisted chooses the putter from the written value's type. Storage is consulted
 * on the first read only. A write made before that read means storage is never read.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceProperty(
    val key: String,
    val defaultValue: Any?
) : ReadWriteProperty<Any?, Any?> {
    /**
     * Starts at the default and then holds whatever the last read or write settled on.
     */
    @Volatile
    private var cachedValue: Any? = defaultValue

    /**
     * True means the next getValue still has to consult storage. Both getValue and setValue clear
     * it.
     */
    @Volatile
    private var loaded = true

    abstract fun getPreferences(): SharedPreferences?

    override fun setValue(thisRef: Any?, prop: KProperty<*>, value: Any?) {
        // Clearing the flag under the lock makes later reads return this value instead of
        // reloading from storage.
        synchronized(this) {
            loaded = false
            cachedValue = value
        }
        // When there are no preferences, or the value has an unsupported or null type, nothing new
        // is stored, but the cache still holds the value.
        getPreferences()?.edit()?.let {
            writePersisted(it, value)
        }?.apply()
    }


    final override fun getValue(thisRef: Any?, prop: KProperty<*>): Any? {
        synchronized(this) {
            // the first read loads the persisted value, later reads use the cache
            return if (loaded) {
                loaded = false
                val persisted = getPreferences()?.let { readPersisted(it) }
                // A null read keeps the cached value. For example, with no preferences and a
                // default of 5, the read returns 5.
                val nextValue = persisted ?: cachedValue
                if (nextValue != null) {
                    cachedValue = nextValue
                    nextValue
                } else {
                    cachedValue
                }
            } else {
                cachedValue
            }
        }
    }

    open fun resetToDefault() {
        // The loaded flag is left alone, so a reset before the first read still goes to storage,
        // where the key is being removed.
        cachedValue = defaultValue
        getPreferences()?.edit()?.remove(key)?.apply()
    }

    open fun readPersisted(preferences: SharedPreferences): Any? {
        // Dispatches on the default's type and uses the default as the fallback for an absent key,
        // so a null or unsupported default throws.
        return when (val fallback = defaultValue) {
            is String -> preferences.getString(key, fallback)
            is Float -> preferences.getFloat(key, fallback)
            is Int -> preferences.getInt(key, fallback)
            is Long -> preferences.getLong(key, fallback)
            is Boolean -> preferences.getBoolean(key, fallback)
            is Set<*> -> @Suppress("UNCHECKED_CAST") preferences.getStringSet(
                key,
                fallback as MutableSet<String>
            )

            else -> throw UnsupportedOperationException("can't persist non-primitive type")
        }
    }

    open fun writePersisted(editor: SharedPreferences.Editor, value: Any?): SharedPreferences.Editor {
        return when (value) {
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Set<*> -> editor.putStringSet(key, @Suppress("UNCHECKED_CAST") (value as MutableSet<String>))
            else -> editor
        }
    }
}
