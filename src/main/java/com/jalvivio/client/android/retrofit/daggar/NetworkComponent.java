package com.jalvivio.client.android.retrofit.daggar;

import com.jalvivio.client.android.retrofit.listener.ApiListener;
import dagger.Component;

/**
 * Fills ApiListener's injected services from the modules.
 */
@Component(modules = {AppModule.class, DataModule.class, NetworkModule.class})
public interface NetworkComponent {

    void inject(ApiListener listener);
}
