/*
 * Navigation directions for the login-landing to web-view action. They carry one url argument
 * through a map into the destination's Bundle, and instances are compared by url and action id.
 */
package app.login.listeners;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalvivio.client.android.app.gpm.R;

import java.util.HashMap;

public final class LoginLandingToWebViewDirections implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * The url is stored as given; null is accepted and reads back as null.
     */
    public LoginLandingToWebViewDirections(String url) {
        arguments.put("url", url);
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The constructor always puts this key, so the bundle normally holds url, possibly as a
        // null string.
        if (arguments.containsKey("url")) {
            bundle.putString("url", (String)arguments.get("url"));
        }

        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_loginLandingFragment_to_RTWebViewFragment;
    }

    public String getUrl() {
        return (String)arguments.get("url");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            LoginLandingToWebViewDirections that = (LoginLandingToWebViewDirections)o;
            if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
                return false;
            } else {
                // Two null urls count as equal, but a null url and a non-null one do not.
                if (this.getUrl() != null) {
                    if (!this.getUrl().equals(that.getUrl())) {
                        return false;
                    }
                } else if (that.getUrl() != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int urlHash = this.getUrl() != null ? this.getUrl().hashCode() : 0;
        // Combines the url hash and the action id, matching what equals compares. A null url gives
        // 31 * 31 + actionId = 961 + actionId.
        return (31 + urlHash) * 31 + this.getActionId();
    }

    @Override
    public String toString() {
        return "ActionLoginLandingFragmentToRTWebViewFragment(actionId=" + this.getActionId() + "){url=" + this.getUrl() + "}";
    }
}
