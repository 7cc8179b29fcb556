/*
 * Click handler for two controls of QrScanFragment, chosen by kind. Kind 0 acts as back, and any
 * other value runs the camera permission flow: it shows the preview when the permission is granted
 * and asks again when a rationale is allowed. Otherwise it opens the app's system settings page so
 * the user can grant the permission there.
 */
package app.carwash;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int kind;
    public final QrScanFragment fragment;

    public ToolbarClickListener(QrScanFragment qrScanFragment, int kind) {
        this.kind = kind;
        this.fragment = qrScanFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // This hands the press to the activity's own back handling.
                this.fragment.requireActivity().onBackPressed();
                return;

            default:
                QrScanFragment qrScanFragment = this.fragment;
                String string = QrScanFragment.CAMERA_PERMISSIONS[0];
                if (ContextCompat.checkSelfPermission(qrScanFragment.requireContext(), string) == PackageManager.PERMISSION_GRANTED) {
                    qrScanFragment.showCameraPreview();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(qrScanFragment.requireActivity(), "android.permission.CAMERA")) {
                    // The fragment's request flag is cleared before leaving for settings.
                    qrScanFragment.permissionRequested = false;
                    qrScanFragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.example.carwash")));
                } else {
                    // Request code 10 lets the fragment's permission-result callback recognise
                    // this request.
                    qrScanFragment.requestPermissions(QrScanFragment.CAMERA_PERMISSIONS, 10);
                }
                return;
        }
    }
}
