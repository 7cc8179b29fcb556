package com.torlarel.app.application

import appcore.ApplicationInjector
import appcore.BaseApplication
import componentapi.ComponentProvider
import componentcore.ComponentManager
import componentfactory.ComponentCreator

class RTApplication : BaseApplication(), ComponentProvider {
    @JvmField
    val graph = ComponentManager(ComponentCreator(this, 3))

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
            graph.generatedComponent() as ApplicationInjector
        }
        super.onCreate()
    }
}
