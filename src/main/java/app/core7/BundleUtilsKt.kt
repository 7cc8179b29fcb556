/*
 * Extensions that read a required value from a Bundle or end in throwMissingKey when it is absent,
 * plus a check for a key that is present but holds null.
 */
package app.core7

import android.os.Build
import android.os.Bundle
import androidx.core.os.BundleCompat

internal fun Bundle.getRequiredInt(key: String): Int {
    val value = getInt(key, Int.MIN_VALUE)
    // A stored Int.MIN_VALUE is told apart from a missing key by reading again with Int.MAX_VALUE
    // as the default, so the key counts as absent only when both reads return their own default.
    if (value == Int.MIN_VALUE && getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
        throwMissingKey(key)
    }
    return value
}

internal fun Bundle.getRequiredBundle(key: String): Bundle {
    return getBundle(key) ?: throwMissingKey(key)
}

internal fun Bundle.getRequiredBundleList(key: String): ArrayList<Bundle> {
    val clazz = Bundle::class.java
    // From API 34 the class-typed lookup is used.
    val list = if (Build.VERSION.SDK_INT >= 34) {
        BundleCompat.getParcelableArrayList(this, key, clazz)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayList<Bundle>(key)
    }
    return list ?: throwMissingKey(key)
}

internal fun Bundle.isNullValue(key: String): Boolean {
    @Suppress("DEPRECATION")
    return containsKey(key) && get(key) == null
}
