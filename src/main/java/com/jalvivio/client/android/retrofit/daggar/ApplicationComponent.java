package com.jalvivio.client.android.retrofit.daggar;

import android.content.Context;

/**
 * Implemented by the Application of an app that ships this module: it hands ApiListener the
 * component that fills its services.
 */
public interface ApplicationComponent {

    NetworkComponent getComponent(Context context);
}
