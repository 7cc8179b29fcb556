/*
 * Runs a barcode scanning screen. On each resume it checks the camera permission. If the
 * permission is granted it starts the camera preview; otherwise it asks for the permission once. A
 * grant starts the preview, and a denial hides the icon and shows the box container. onViewCreated
 * builds a single-thread executor, an ML Kit barcode client and the vibrator, and fills the labels
 * from scanner; onDestroy shuts the executor and client down. The permissionRequested flag is
 * shared by onResume, onPause and the permission result while the request is pending. onCodesFound
 * vibrates on the first codes found and hands them to a coroutine.
 */
package app.dispatch3

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.activity.callbacks.MainActivityResultHandler
import app.activity.callbacks.MainNavigationHandler
import app.binding.ScreenBinding
import app.config4.AppConfig
import app.contextmenu.TaskLambda
import app.coroutines.BaseFragment
import app.dispatch.DispatchTask
import com.torlarel.app.model.Scanner
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.location.LocationManager2
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.jalvivio.client.android.app.gpm.R
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * scanner must be non-null when the view is built, because onViewCreated dereferences it with !!
 * and would throw; onCreate removes an instance built without one.
 */
class ScanPermissionFragment(
    val label: String? = null,
    val scanner: Scanner? = null,
    val scanCallback: MainNavigationHandler? = null,
    val errorCallback: MainActivityResultHandler? = null
) : BaseFragment(1) {
    lateinit var binding: ScreenBinding
    lateinit var cameraExecutor: ExecutorService
    var cameraProvider: ProcessCameraProvider? = null
    var locationManager: LocationManager2? = null
    var imageAnalysis: ImageAnalysis? = null
    /**
     * Set just before requestPermissions and cleared only on a grant, so after a denial it stays
     * true, and later resumes neither check nor ask again.
     */
    var permissionRequested = false
    var barcodeScanner: BarcodeScanner? = null
    lateinit var vibrator: Vibrator

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A view recreated on the same instance would otherwise leave the earlier thread and
        // client open.
        if (this::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        this.barcodeScanner?.close()
        this.cameraExecutor = Executors.newSingleThreadExecutor();
        this.barcodeScanner = BarcodeScanning.getClient();
        this.vibrator = requireActivity().getSystemService("vibrator") as Vibrator
        val mapContainer = binding.mapContainer as Button

        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a colour
        // string it can parse.
        mapContainer.backgroundTintList = ColorStateList.valueOf(
            Color.parseColor(
                AppConfig.themeColor
            )
        )
        mapContainer.text = scanner!!.actionButtonText
        // All three click targets share one listener class, told apart by the second argument: 0,
        // 1 or 2.
        mapContainer.setOnClickListener(ScanClickListener(this, 0))
        (binding.titleView as TextView).setOnClickListener(ScanClickListener(this, 1))
        val infoTitle = binding.infoTitleView as TextView
        infoTitle.setOnClickListener(ScanClickListener(this, 2))
        infoTitle.text = scanner.access?.subject
        val subtitle = (binding.subtitleView as TextView)
        subtitle.text = scanner.access?.finePrint
        val imageView = (binding.imageView as TextView)
        imageView.text = scanner.accessDenied?.subject
        (binding.titleView as TextView).text = scanner.accessDenied?.button
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ScreenBinding.inflateBarcode(inflater, container)
        return binding.rootView as ConstraintLayout;
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the fragment manager (after a rotation), the scanner has lost its scanner and
        // where its code goes, so it goes.
        if (scanner == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    public override fun onDestroy() {
        super.onDestroy();
        // The rebuilt scanner, removed before its view, never made its thread.
        if (this::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        barcodeScanner?.close()
    }


    public override fun onPause() {
        super.onPause();
        // While the permission request is pending, the camera stays bound through this pause.
        if (!permissionRequested) {
            cameraProvider?.let { it.unbindAll() }
        }
        Timber.w(null as String?)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 10 is the camera permission request code used in onResume
        if (requestCode == 10) {
            // The current permission state is checked instead of grantResults, so a cancelled
            // request, which gives empty arrays, is handled as a denial.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    CAMERA_PERMISSIONS[0]
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                showCameraPreview();
                // Clearing the flag lets the next onResume check the permission again instead of
                // skipping.
                permissionRequested = false;
                return;
            }
            (binding.iconView  as ImageView).visibility = View.INVISIBLE
            (binding.boxContainer  as LinearLayout).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume();
        Timber.w(null as String?)
        // Example: on the first resume without the permission, the flag becomes true and code 10
        // is requested. The result then either starts the preview and clears the flag, or shows
        // the box container.
        if (!permissionRequested) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    CAMERA_PERMISSIONS[0]
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                showCameraPreview();
                return;
            }
            permissionRequested = true;
            requestPermissions(CAMERA_PERMISSIONS, 10);
        }
    }

    /**
     * Hides the box container, shows the icon, then waits for the camera provider future, whose
     * listener runs on the main thread once the provider is ready.
     */
    fun showCameraPreview() {

        (binding.boxContainer as LinearLayout).visibility = LinearLayout.INVISIBLE
        (binding.iconView as ImageView).visibility = ImageView.VISIBLE
        val context:Context = requireContext()
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener(DispatchTask(19, this, future), ContextCompat.getMainExecutor(
            requireContext()
        ))
    }

    companion object {
        @JvmField
        val CAMERA_PERMISSIONS = arrayOf("android.permission.CAMERA")

        // Vibrates once on the first non-empty result and hands the codes off for processing
        @JvmStatic
        fun onCodesFound(
            hasVibrated: Ref.BooleanRef,
            scanFragment: ScanPermissionFragment,
           scannedCodes: List<*>
        ) {

            // hasVibrated is shared between calls, so only the first non-empty list acts. Example:
            // a call with an empty list does nothing. A later call with 2 codes vibrates and
            // launches processing. Every call after that returns at once.
            if (scannedCodes.size > 0  && !hasVibrated.element) {
                hasVibrated.element = true
                val vibrator = scanFragment.vibrator
                // VibrationEffect needs API 26; older devices use vibrate(long), 200 ms in both
                // branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(200)
                }
                // The codes are processed in the fragment's lifecycleScope, so the work is
                // cancelled when the fragment is destroyed.
                scanFragment.lifecycleScope.launch { TaskLambda(scanFragment, scannedCodes, null, 3).invoke(this) }
            }
        }
    }
}
