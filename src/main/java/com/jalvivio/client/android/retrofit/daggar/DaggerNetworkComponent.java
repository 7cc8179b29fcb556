/*
 * Fills the five service fields of an ApiListener from one NetworkModule. inject asks the module
 * for a Gson and an OkHttpClient, then passes that same pair to each of the module's service
 * factories. The five services therefore share one serializer and one client per inject call.
 */
package com.jalvivio.client.android.retrofit.daggar;

import com.google.gson.Gson;
import com.jalvivio.client.android.retrofit.listener.ApiListener;
import okhttp3.OkHttpClient;

/**
 * The implementation of NetworkComponent that Dagger's annotation processor would generate,
 * written by hand: this build runs no annotation processing.
 */
public final class DaggerNetworkComponent implements NetworkComponent {

    private final NetworkModule networkModule;

    /**
     * networkModule must not be null, because inject calls through it right away.
     */
    public DaggerNetworkComponent(NetworkModule networkModule) {
        this.networkModule = networkModule;
    }

    @Override
    public void inject(ApiListener listener) {
        Gson gson = networkModule.createGson();
        // createClient is called on the class, while createGson and the factories run on this
        // module instance. A new pair is requested on every inject call.
        OkHttpClient client = NetworkModule.createClient();
        listener.googleSupportManager = networkModule.googleMapsApi(gson, client);
        listener.serviceManager = networkModule.serverApi(gson, client);
        listener.kouponMediaInterface = networkModule.kouponMediaApi(gson, client);
        listener.altriaInterface = networkModule.altriaApi(gson, client);
        listener.perimeterInterface = networkModule.restApi(gson, client);
    }
}
