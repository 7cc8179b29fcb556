package com.jalvivio.client.android.retrofit.daggar;

import android.app.Application;

import support.Provides;

/**
 * Supplies the Application it was built with to the dependency graph.
 */
public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }
}
