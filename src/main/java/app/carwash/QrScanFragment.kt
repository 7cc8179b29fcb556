/*
 * Runs a camera QR scanner screen. onResume checks the camera permission and either starts the
 * preview or asks for it with request code 10; onRequestPermissionsResult then starts the preview
 * or shows the permission box. showCameraPreview hands the camera provider future to a TaskRunner
 * on the main executor. sendScanResult sends the first scanned code once, with a vibration, to
 * generateCarWashCode and enqueues the reply into a SessionActionHandler. The executor and scanner
 * are made in onViewCreated and released in onDestroy, and onPause unbinds the preview unless a
 * permission request is pending.
 */
package app.carwash

import android.Manifest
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
import app.api.RtServices
import app.binding.FragmentQrCodeScannerBinding
import androidx.camera.lifecycle.ProcessCameraProvider
import app.probe.ProbeHolder
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import androidx.core.content.ContextCompat
import app.config4.AppConfig
import app.contextmenu.ClosureDispatcher
import app.coroutines.BaseFragment
import app.location.LocationManager2
import app.session4.SessionActionHandler
import com.torlarel.app.fragment.TaskRunner
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * Fragment for scanning QR codes.
 */
class QrScanFragment(val listener: ClosureDispatcher? = null) : BaseFragment(15) {
    lateinit var binding: FragmentQrCodeScannerBinding

    // Set once the camera is ready; used to stop the preview
    var cameraProvider: ProcessCameraProvider? = null

    /**
     * Created in onViewCreated together with barcodeScanner, which is why onDestroy can test only
     * this one for initialization before closing both.
     */
    lateinit var cameraExecutor: ExecutorService

    /**
     * Scanner that reads the QR codes from the camera frames.
     */
    lateinit var barcodeScanner: BarcodeScanner
    /**
     * True while a camera permission request made by onResume is outstanding. It stops onResume
     * from asking again and onPause from unbinding. Only a granted result clears it.
     */
    @JvmField var permissionRequested = false

    /**
     * Obtained in onViewCreated and used by sendScanResult for the 200 ms buzz.
     */
    lateinit var vibrator: Vibrator

    lateinit var rtService: RtServices
    /**
     * Read by sendScanResult for the coordinates sent with the code, and not assigned in this
     * class, so it must be set before a scan result arrives.
     */
    lateinit var locationManager: LocationManager2

    /**
     * Shows the camera preview and requests the camera asynchronously.
     */
    fun showCameraPreview() {
        // Swaps the permission box for the icon before the camera is ready.
        binding.boxContainer.visibility = View.INVISIBLE
        binding.iconView.visibility = View.VISIBLE

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        val executor = ContextCompat.getMainExecutor(requireContext())
        // The TaskRunner gets this fragment and the future, and runs on the main thread once the
        // provider is available.
        val check = TaskRunner(5, this, cameraProviderFuture)
        cameraProviderFuture.addListener(check, executor)
    }

    /**
     * Inflates the scanner layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQrCodeScannerBinding.inflate(inflater, container)
        return binding.rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the fragment manager (after a rotation), the scanner has lost where its code
        // goes, so it goes.
        if (listener == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The rebuilt scanner, removed before its view, never made its thread and scanner.
        if (!this::cameraExecutor.isInitialized) return
        // Shutdown the qr code scanner thread
        cameraExecutor.shutdown()
        // Release the qr code scanner
        barcodeScanner.close()
    }

    override fun onPause() {
        super.onPause()
        // Skipped while a permission request is pending, because the system dialog pauses the
        // fragment and the preview was never started then.
        if (!permissionRequested) {
            // Turn off preview
            cameraProvider?.unbindAll()
        }
        ProbeHolder.logWarning()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Request code 10 is used both by onResume and by the Allow Access button; any other
            // code is ignored.
            10 -> {
                if (ContextCompat.checkSelfPermission(requireContext(), CAMERA_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
                    showCameraPreview()
                    // Cleared only on a grant. After a denial the flag stays true, so onResume
                    // does not ask again and the Allow Access button is the way back.
                    permissionRequested = false
                } else {
                    // Denied: the box with the Allow Access button replaces the icon.
                    binding.iconView.visibility = View.INVISIBLE
                    binding.boxContainer.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        ProbeHolder.logWarning()

        // The check keeps the resume that follows the permission dialog from asking a second time.
        if (!permissionRequested) {
            if (ContextCompat.checkSelfPermission(requireContext(), CAMERA_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
                showCameraPreview()
            } else {
                permissionRequested = true
                requestPermissions(CAMERA_PERMISSIONS, 10)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialize qr code scanner thread
        cameraExecutor = Executors.newSingleThreadExecutor()

        // initialize the scanner
        barcodeScanner = BarcodeScanning.getClient()

        //initialize the vibrator
        vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // The close button takes the configured theme color; Color.parseColor throws if that value
        // is not a parsable color.
        binding.mapContainer.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        binding.mapContainer.text = "Close"

        binding.mapContainer.setOnClickListener {
            // listener is null only for a scanner rebuilt by the fragment manager, and onCreate
            // removes that one.
            listener!!.proceed(false, true)
        }

        binding.titleView.setOnClickListener {
            // Asks again without setting permissionRequested; the answer still arrives under
            // request code 10.
            requestPermissions(CAMERA_PERMISSIONS, 10)
        }
        binding.infoTitleView.text = "Scan the QR Code"
        binding.subtitleView.text = "Scanning the QR Code will activate the car wash"
        binding.imageView.text = "Camera access is needed to use the scanner"
        binding.titleView.text = "Allow Access"

    }

    companion object {

        @JvmStatic
        fun sendScanResult(sent: Ref.BooleanRef, qrScanFrag: QrScanFragment, scanResult: List<Barcode>) {
            if (scanResult.size > 0 && !sent.element) {
                    sent.element = true
                    val vibrator = qrScanFrag.vibrator
                    // From API 26 (O) a one-shot VibrationEffect is used; older devices take the
                    // millisecond overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(200)
                    }

                    val body = LinkedHashMap<String, String>()
                    // Only the first barcode's raw value is sent, under the key code.
                    body["code"] = scanResult[0].rawValue.toString()
                    val service = RtServices.rtService.generateCarWashCode(body, qrScanFrag.locationManager.latitude(), qrScanFrag.locationManager.longitude())

                    // The reply goes to a SessionActionHandler bound to this fragment.
                    service.enqueue(SessionActionHandler(qrScanFrag, 7))
            }

        }

        @JvmField
        val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}
