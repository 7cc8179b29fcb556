/*
 * Dagger module that keeps an Application passed at construction but declares no provider methods.
 */
package com.jalvivio.client.android.retrofit.daggar;

import android.app.Application;
import dagger.Module;

@Module
public class DataModule {

    private Application application;

    public DataModule(Application application) {
        this.application = application;
    }
}
