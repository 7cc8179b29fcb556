package com.torlarel.app.application

import android.app.Application
import appcore.ApplicationInjector
import com.instabug.library.Instabug
import com.jalvivio.client.android.app.gpm.R
import componentfactory.ComponentCreator
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager

class RTApplication : Application(), GeneratedComponentManager<Any> {
    @JvmField
    val graph = ApplicationComponentManager(ComponentCreator(this, 3))

    override fun generatedComponent(): Any {
        return graph.generatedComponent()
    }

    @JvmField
    var initialized = false

    override fun onCreate() {
        // The flag makes any later onCreate call skip building the component; super.onCreate still
        // runs every time.
        if (!initialized) {
            initialized = true
            // Builds the application component once, before the base class starts.
            (graph.generatedComponent() as ApplicationInjector).injectRTApplication(this)
        }
        super.onCreate()
        // The feedback SDK starts with the application; a shake invokes it (the builder's default).
        Instabug.Builder(this, getString(R.string.instabug_app_token)).build()
    }
}
