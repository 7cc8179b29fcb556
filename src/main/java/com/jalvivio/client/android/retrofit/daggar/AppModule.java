/*
 * Dagger module that hands out the Application given to its constructor wherever an Application is
 * injected.
 */
package com.jalvivio.client.android.retrofit.daggar;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

@Module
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
