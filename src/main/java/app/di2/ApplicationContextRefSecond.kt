/*
 * Another zero-argument reference to AppDispatcher.getApplicationContext(), with a separate token
 * that is also 0.
 */
package app.di2

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import app.core6.AppDispatcher

class ApplicationContextRefSecond : FunctionReferenceImpl(0, AppDispatcher::class.java, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0), Function0<Any?> {

    override fun invoke(): Any? = AppDispatcher.getApplicationContext()

    companion object {
        // read by ServiceFactory
        @JvmField
        val token = 0
    }
}
