package app.dispatch3

import android.view.View
import android.view.View.OnClickListener
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager

/**
 * The scan screen's taps by [kind]: 0 its action button closes the screen, 1 the permission box's
 * button asks for the camera again, 2 the title starts scanning again (after an invalid code).
 */
class ScanClickListener(val fragment: ScanPermissionFragment, val kind: Int) : OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressed()
            1 -> fragment.requestPermissions(ScanPermissionFragment.CAMERA_PERMISSIONS, 10)
            else -> if (ContextCompat.checkSelfPermission(fragment.requireContext(), ScanPermissionFragment.CAMERA_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
                fragment.showCameraPreview()
            }
        }
    }
}
