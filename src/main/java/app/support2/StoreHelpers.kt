/*
 * Builds a DialogCallback backed by AndroidStorage, and reads a preference value with a fallback.
 */
package app.support2

import android.content.Context
import dialogs.DialogCallback
import java.io.Serializable
import preferences.PreferenceKey
import storage.AndroidStorage

fun createStore(context: Context): DialogCallback {
    // Falls back to the given context when applicationContext is null.
    val applicationContext = context.applicationContext ?: context
    val androidStorage = AndroidStorage(applicationContext)
    return DialogCallback(androidStorage)
}

fun x6.b_2.getOrDefault(key: PreferenceKey<*>, value: Serializable): Any {
    // The fallback is returned whenever the lookup gives null.
    return c(key) ?: value
}
