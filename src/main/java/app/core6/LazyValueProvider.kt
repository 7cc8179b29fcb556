package app.core6

import java.util.UUID

import kotlin.jvm.internal.Lambda


/**
 * One class serves several suppliers; mode picks what invoke() returns.
 */
class LazyValueProvider(arity: Int, @JvmField val mode: Int) : Lambda<Any>(arity), Function0<Any> {

    companion object {
        /** Generates a fresh random UUID string on every invoke(). */
        @JvmField
        val uuidSupplier = LazyValueProvider(0, 0)

        /** Returns the values 8, 6, 16, 32 and 64 on every invoke(). */
        @JvmField
        val sizesSupplier = LazyValueProvider(0, 1)

        /** Returns the values 1, 4, 8, 6, 16, 32 and 64 on every invoke(). */
        @JvmField
        val allSizesSupplier = LazyValueProvider(0, 2)
    }

    /**
     * Mode 0 yields a new UUID string per call. Any mode other than 0 or 1 falls to the seven-size
     * set, so unknown modes are never rejected.
     */
    override fun invoke(): Any = when (mode) {
        0 -> UUID.randomUUID().toString()
        1 -> setOf(8, 6, 16, 32, 64)
        else -> setOf(1, 4, 8, 6, 16, 32, 64)
    }
}
