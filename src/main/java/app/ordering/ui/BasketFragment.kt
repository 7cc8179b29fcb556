/*
 * Configures one combo item. It reads the combo, slot and item ids from the route JSON in the
 * arguments and starts loading either one slot or the whole basket in the view model. It then
 * builds a Compose screen that collects the view model's UI state. That screen shows an error
 * dialog, or moves to the basket once post data arrives. The handler objects passed to the content
 * route taps back here: to vibrateAndSubmit, to the view model's fetchPathData and addSelection,
 * or to secondary navigation.
 */
package app.ordering.ui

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.coroutines.BaseFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import app.config4.ButtonPriority
import app.config4.RouteType
import app.config4.SessionState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.activity.callbacks.ToolbarUpdater

/**
 * Compose screen for configuring a combo item. The route data carries the
 * combo id and, optionally, the slot and item ids.
 */
class BasketFragment(private val callback: ToolbarUpdater? = null) :
    BaseFragment(19) {

    internal val vm: ItemEditViewModel by viewModels()
    /**
     * Lazy, so the system service is looked up only on the first vibration, when the fragment has
     * a context.
     */
    private val vibrator by lazy { vibratorService() }
    private var itemId: String? = null
    /**
     * Set only when route data is present; reading it before that, as vibrateAndSubmit does,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var comboId: String
    private var slotId: String? = null
    private lateinit var screenType: ButtonPriority

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val argumentsValue = requireArguments().getString("route_additional_data")
        if (argumentsValue != null) {
            val text = Gson().fromJson(argumentsValue, JsonObject::class.java)
            // combo_id must be present, since asString is called on it directly; slot_id and
            // item_id stay null when they are absent.
            comboId = text["combo_id"].asString
            slotId = text["slot_id"]?.asString
            itemId = text["item_id"]?.asString
            val jsonElement = text["edit"]
            if (jsonElement != null) {
                jsonElement.asBoolean
            }
            // With a slot id, only that slot is loaded; otherwise the basket for the combo is
            // loaded.
            if (slotId != null) {
                val vm = this.vm
                val comboId = this.comboId
                // The ids are copied into locals so the coroutine uses the values current at this
                // moment.
                val slotId = this.slotId!!
                // Loading is set synchronously before the launch, so the first composition already
                // sees loading = true.
                vm._uiState.update { it.copy(loading = true) }
                vm.viewModelScope.launch {
                    vm.loadComboSlot(comboId, slotId)
                }
            } else {
                val vm2 = this.vm
                val comboId = this.comboId
                vm2._uiState.update { it.copy(loading = true) }
                vm2.viewModelScope.launch {
                    vm2.loadBasket(comboId)
                }
            }
        }
        val argumentsValue1 = requireArguments().getString("SCREEN_TYPE")
        // Only the exact string of PRIMARY selects PRIMARY; a missing or different value, for
        // example null or "primary", gives SECONDARY.
        screenType = if (argumentsValue1 == ButtonPriority.PRIMARY.toString()) ButtonPriority.PRIMARY else ButtonPriority.SECONDARY
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Keyed on Unit, so onScreenShown runs once when this content enters composition, not
            // on each recomposition.
            LaunchedEffect(Unit) {
                vm.onScreenShown()
            }
            val basketUi by vm.uiState.collectAsState()
            // Keyed on the state object, so each new state re-arms the dialog when error is
            // non-empty; dismissing hides it until the next state arrives.
            val error1 = remember(basketUi) { mutableStateOf(!basketUi.error.isNullOrEmpty()) }
            if (error1.value) {
                AlertDialog(
                    onDismissRequest = { error1.value = false },
                    confirmButton = {
                        TextButton(onClick = { error1.value = false }) {
                            Text("OK")
                        }
                    },
                    title = { Text("Error") },
                    text = { Text(basketUi.error.orEmpty()) },
                    containerColor = colorResource(R.color.RT_MAIN_BACKGROUND),
                )
            } else {
                // Once the item is done, go to the basket and clear the flag.
                val error2 = basketUi.postData
                if (!error2.isNullOrEmpty()) {
                    // Keyed on postData, so navigation runs once for each distinct non-empty
                    // value.
                    LaunchedEffect(error2) {
                        // If the host is not a MainActivity, navigation is skipped but stopLoading
                        // still runs.
                        val activityResult = requireActivity() as? MainActivity
                        activityResult?.navigateToFeature(Feature("basket", RouteType.ORDERING.routeType), ButtonPriority.SECONDARY)
                        vm.stopLoading()
                    }
                }
            }
            // Kind 0 submits through vibrateAndSubmit, dispatcher 1 calls fetchPathData,
            // dispatcher 2 takes the non-1 branch to addSelection, and handler 1 opens a route as
            // a secondary screen.
            OrderItemContentVariant(
                basketUi,
                screenType,
                BasketNavigationHandler(0, this@BasketFragment),
                BasketDispatcher(1, this@BasketFragment),
                BasketDispatcher(2, this@BasketFragment),
                BasketNavigationHandler(1, this@BasketFragment),
            )
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        // Resets the toolbar to SessionState.None with an empty title each time the screen
        // resumes.
        callback?.updateToolbar(SessionState.None, "")
    }

    internal fun vibrateAndSubmit(data: JsonObject) {
        // API 33 and up plays the predefined click with alarm usage, API 26 to 32 plays a 200 ms
        // one-shot, and older versions use the plain 200 ms vibrate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK), VibrationAttributes.createForUsage(VibrationAttributes.USAGE_ALARM))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE), AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build())
        } else {
            vibrator.vibrate(200L)
        }
        val str = itemId
        // Without an item id, the tap only vibrates and nothing is submitted.
        if (str != null) {
            vm.submitComboItem(str, comboId, slotId, data)
        }
    }

    /**
     * Needs an attached context; with a null context, the cast or the !! throws.
     */
    private fun vibratorService(): Vibrator = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (context?.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
    } else {
        context?.getSystemService("vibrator") as Vibrator
    })!!
}
