/*
 * Gives Robolectric the Application named in LoyaltyTestBase's Config; its getComponent builds a
 * new DaggerNetworkComponent around a NetworkModule for each context passed in.
 */
package com.jalvivio.client.android.retrofit.listener;

import android.app.Application;
import android.content.Context;
import com.jalvivio.client.android.retrofit.daggar.ApplicationComponent;
import com.jalvivio.client.android.retrofit.daggar.DaggerNetworkComponent;
import com.jalvivio.client.android.retrofit.daggar.NetworkComponent;
import com.jalvivio.client.android.retrofit.daggar.NetworkModule;

/** The host app's part: an Application that hands the module its component. */
public class LoyaltyTestApp extends Application implements ApplicationComponent {

    @Override
    public NetworkComponent getComponent(Context context) {
        return new DaggerNetworkComponent(new NetworkModule(context));
    }
}
