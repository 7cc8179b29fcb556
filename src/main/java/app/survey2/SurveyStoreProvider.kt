/*
 * Supplies the SharedPreferences named instabug_survey through ServiceLocator, or null while no
 * app context is available.
 */
package app.survey2

import android.content.SharedPreferences
import app.core6.AppDispatcher
import app.di2.ServiceLocator

object SurveyStoreProvider : () -> SharedPreferences? {
    override fun invoke(): SharedPreferences? {
        val context = AppDispatcher.getAppContext() ?: return null
        return ServiceLocator.getSharedPref(context, "instabug_survey")
    }
}
