/*
 * Callback interface for route screens: going back, showing a message, refreshing and selecting a
 * route.
 */
package com.torlarel.app.fragment;

import com.torlarel.app.model.RouteInfo;

public interface RouteNavigator {
    void onBack();

    void onMessage(String str);

    void onRefresh();

    void onRouteSelected(RouteInfo routeInfo);
}
