/*
 * Navigation directions to the web-view destination, carrying one url argument. The constructor
 * always stores the url key, even with a null value, so getArguments always puts url into the
 * bundle. equals and hashCode depend only on the url.
 */
package app.login;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalvivio.client.android.app.gpm.R;

import java.util.HashMap;

public final class RTWebViewArgs implements NavDirections {
    public final HashMap arguments;

    public RTWebViewArgs(String url) {
        arguments = new HashMap();
        arguments.put("url", url);
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap arguments = this.arguments;
        if (arguments.containsKey("url")) {
            bundle.putString("url", (String) this.arguments.get("url"));
        }
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_loyaltyLoginContainerFragment_to_RTWebViewFragment;
    }

    public String getUrl() {
        return (String) arguments.get("url");
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && RTWebViewArgs.class == object.getClass()) {
            RTWebViewArgs that = (RTWebViewArgs) object;
            if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
                return false;
            }
            // The key-presence check above always passes for two instances of this class, so the
            // null-safe url comparison decides the result.
            return getUrl() == null ? that.getUrl() == null : getUrl().equals(that.getUrl());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from 31 plus the url's hash, multiplies by 31 and adds the action id. A null url
        // gives 961 plus the action id.
        return ((getUrl() != null ? getUrl().hashCode() : 0) + 31) * 31 + R.id.action_loyaltyLoginContainerFragment_to_RTWebViewFragment;
    }

    @Override
    public String toString() {
        // Only the url part of this text varies.
        return "ActionLoyaltyLoginContainerFragmentToRTWebViewFragment(actionId=2131427414){url=" + getUrl() + "}";
    }
}
