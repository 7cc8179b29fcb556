/*
 * Builds a Lazy for each thread-safety mode. SYNCHRONIZED, and b, return a LazyValue with argument
 * 3. PUBLICATION returns a PublicationLazy primed with the initializer and the uninitialized
 * marker. NONE returns an UnsafeLazyImpl.
 */
@file:JvmName("LazyKt")

package kotlin

import app.locale2.LazyValue
import x40.PublicationLazy

fun <T> a(mode: LazyThreadSafetyMode, value: () -> T): Lazy<T> =
    when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> LazyValue(value, 3)
        LazyThreadSafetyMode.PUBLICATION -> {
            val lazy = PublicationLazy<T>()
            lazy.initializer = value
            lazy.storedValue = UNINITIALIZED_VALUE
            lazy
        }
        LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(value)
    }

fun <T> b(initializer: () -> T): LazyValue<T> =
    LazyValue(initializer, 3)
