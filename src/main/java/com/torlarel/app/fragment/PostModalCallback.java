/*
 * Callbacks a post modal raises: a post modal chosen, a route chosen, or the modal dismissed.
 */
package com.torlarel.app.fragment;

import com.torlarel.app.feed.model.PostModalResponse;
import com.torlarel.app.model.RouteInfo;

public interface PostModalCallback {
    void onPostModalSelected(PostModalResponse postModalResponse);

    void onRouteSelected(RouteInfo routeInfo);

    void onDismiss();
}
