package app.core7

import android.os.Bundle

/**
 * Stores an explicit null under the key, so the key is present in the bundle but its value is
 * null.
 */
internal inline fun putNullString(key: String, bundle: Bundle) {
    bundle.putString(key, null as String?)
}

internal inline fun putBundle(bundle: Bundle, key: String, value: Bundle) {
    bundle.putBundle(key, value)
}

internal inline fun putString(key: String, value: String, bundle: Bundle) {
    bundle.putString(key, value)
}

internal inline fun putStringList(bundle: Bundle, key: String, value: List<String>) {
    // Reuse the list when it already is an ArrayList instead of copying it
    bundle.putStringArrayList(key, if (value is ArrayList) value else ArrayList(value))
}
