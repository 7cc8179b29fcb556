/*
 * Click listener for the notification bottom sheet. Action 0 only dismisses the sheet; any other
 * code dismisses it and then opens the system app details settings screen.
 */
package com.torlarel.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final NotificationBottomSheetFragment owner;

    public SettingsClickListener(NotificationBottomSheetFragment notificationBottomSheetFragment, int i) {
        this.action = i;
        this.owner = notificationBottomSheetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.owner.dismiss();
                return;
            default:
                this.owner.dismiss();
                // This settings action needs a package URI naming the app whose details page
                // should open; the name is fixed in the string below.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:com.jalvivio.client.android.app.gpm"));
                this.owner.startActivity(intent);
                return;
        }
    }
}
