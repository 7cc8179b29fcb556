/*
 * Supplies AppDispatcher's application context as a no-argument function whose result may be null.
 */
package app.di

import android.content.Context
import app.core6.AppDispatcher

class ApplicationContextGetter : Function0<Context?> {
    override fun invoke(): Context? {
        return AppDispatcher.getApplicationContext()
    }
}
