package app.ordering.ui

import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.coroutines.BaseFragment
import app.activity.callbacks.ToolbarUpdater
import app.config4.ButtonPriority
import app.config4.SessionState

/**
 * Every constructor call must pass a ToolbarUpdater or null. When it is null, onResume skips the
 * toolbar update.
 */
class OrderFragment(private val toolbarUpdater: ToolbarUpdater?) : BaseFragment(20) {

    private lateinit var itemId: String
    private var comboId: String? = null
    private var slotId: String? = null
    private var editMode: Boolean = false
    private lateinit var screenType: ButtonPriority

    private val viewModel: ItemEditViewModel by viewModels()

    /**
     * The vibration always runs, even when neither submit path below applies.
     */
    private fun vibrateAndSubmit(it: JsonObject) {
        // API 33+ passes VibrationAttributes, API 26–32 passes AudioAttributes, and older releases
        // only accept a duration in milliseconds. The first two branches both mark the vibration
        // as alarm usage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            vibrator.vibrate(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK),
                VibrationAttributes.createForUsage(VibrationAttributes.USAGE_ALARM)
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE),
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
            )
        } else {
            vibrator.vibrate(200)
        }

        // Submit
        if (comboId != null) {
            // A combo id takes precedence over the plain item path. slotId may still be null here.
            viewModel.submitComboItem(itemId, comboId!!, slotId, it)
        } else if (::itemId.isInitialized) {
            // The fields are copied to locals so the coroutine uses the values from the moment of
            // submit.
            val vm = viewModel
            val id = itemId
            val edit = editMode
            // Loading is set synchronously so the UI shows it before the coroutine starts.
            vm.uiState.update { state -> state.copy(isLoading = true) }
            vm.viewModelScope.launch {
                vm.submitItem(id, edit, it)
            }
        }
    }


    private val vibrator by lazy {
        getVibrator()
    }

    /**
     * This throws if the fragment is detached, because context is null then. It is lazy, so the
     * first call happens on submit.
     */
    private fun getVibrator(): Vibrator {

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws when no arguments were set. Without this key nothing is fetched
        // and itemId stays uninitialized.
        val additionalData = requireArguments().getString("route_additional_data")
        if (additionalData != null) {
        val json = Gson().fromJson(additionalData, JsonObject::class.java)

        // item_id is mandatory: a missing key makes json["item_id"] null and this line throws.
        itemId = json["item_id"].asString
        comboId = json["combo_id"]?.asString
        slotId = json["slot_id"]?.asString
        // A missing or false "edit" both give false.
        editMode = json["edit"]?.asBoolean == true

            val vm = viewModel
            val id = itemId
            val edit = editMode
            val combo = comboId
            val slot = slotId
            vm.uiState.update { it.copy(isLoading = true) }
            vm.viewModelScope.launch {
                vm.fetchPathData(id, edit, combo, slot)
            }
        }

        // Any value other than ButtonPriority.PRIMARY.toString(), including a missing key, falls
        // back to SECONDARY.
        if (requireArguments().getString("SCREEN_TYPE") == ButtonPriority.PRIMARY.toString()) {
            screenType = ButtonPriority.PRIMARY
        } else {
            screenType = ButtonPriority.SECONDARY
        }

        val composeView = ComposeView(requireContext()).apply {
            setContent {
               OrderItemContent(
                   viewModel = viewModel,
                   screenType = screenType,
                   onSubmit = { vibrateAndSubmit(it) }
               )
            }
        }

        return composeView
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the toolbar is reset each time the fragment returns.
        toolbarUpdater?.updateToolbar(SessionState.None, "")
    }
}
