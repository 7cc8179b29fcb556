package appcore

import android.app.Application

/** The application's injector: the app component, which RTApplication builds at start. */
interface ApplicationInjector {
    fun injectRTApplication(application: Application)
}
