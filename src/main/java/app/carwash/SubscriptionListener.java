/*
 * Declares callbacks for a chosen subscription package and for a status message.
 */
package app.carwash;

import com.torlarel.app.model.SubscriptionData;

public interface SubscriptionListener {
    void onPackageSelected(SubscriptionData.Packages pkg);

    void onStatusMessage(String msg);
}
