/*
 * Shows an order item, or a past order's basket, in a Compose view and submits the edited item.
 * Component plumbing wraps the fragment context, builds the component once under a lock and
 * requests it on the first attach. onCreateView reads the arguments, then loadOrderData picks a
 * receipt, item or default load. Each load marks the view model as loading before launching its
 * fetch in the view model's scope. vibrateAndSubmit later reuses the item id, edit flag, combo id
 * and slot id stored by the item load.
 */
package app.ordering.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.activity.callbacks.ToolbarUpdater
import app.config4.ButtonPriority
import app.config4.SessionState
import com.google.gson.Gson
import com.google.gson.JsonObject
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderFragment(private val navigator: ToolbarUpdater? = null) : Fragment(),
    GeneratedComponentManager<Any> {
    /**
     * Created through defaultViewModelProviderFactory below, so the Hilt fragment factory wraps
     * the default one.
     */
    val viewModel: ItemEditViewModel by viewModels()

    /**
     * Holds JSON object text from the route_additional_data argument. A null value selects the
     * default load in loadOrderData.
     */
    var routeAdditionalData: String? = null
    var isReceipt: Boolean = false
    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var screenType: ButtonPriority

    /**
     * Set only by the non-receipt item load. vibrateAndSubmit checks isInitialized before using it
     * on the non-combo path.
     */
    private lateinit var itemId: String
    private var comboId: String? = null
    private var slotId: String? = null
    private var editMode: Boolean = false

    private var componentContext: ContextWrapper? = null

    /**
     * Stays false until initializeComponentContext records the fix flag. While it is false, a null
     * base context makes getContext return null.
     */
    private var contextCreated = false

    /**
     * Volatile so that the unlocked first check in generatedComponent sees a manager another
     * thread finished creating.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentLock = Any()

    private var injectionDone = false

    override fun generatedComponent(): Any {
        // Checks once without the lock and again inside it, so at most one manager is created even
        // when threads race.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager()
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Before attach, or after detach while the fix is enabled, there is no base context, so
        // this returns null rather than the wrapper.
        if (super.getContext() == null && !contextCreated) return null
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    protected fun createComponentManager(): FragmentComponentManager {
        return FragmentComponentManager(this)
    }

    protected fun initializeComponentContext() {
        // The wrapper is built once and later attaches reuse it. This is why onAttach(Activity)
        // requires the same activity each time.
        if (componentContext == null) {
            componentContext =
                FragmentComponentManager.createContextWrapper(super.getContext(), this@OrderFragment)
            // When the flag reports the fix disabled, this stays true and getContext keeps
            // returning the wrapper after the base context is gone.
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        // injectionDone ensures only the first of the two onAttach overloads requests the
        // component. The cast result is discarded.
        if (!injectionDone) {
            injectionDone = true
            generatedComponent() as ColorConstants
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // requireArguments throws when no arguments bundle was set.
        routeAdditionalData = requireArguments().getString("route_additional_data")
        isReceipt = requireArguments().getBoolean("isReceipt")
        val data = requireArguments().getString("SCREEN_TYPE")
        // Only a value equal to ButtonPriority.PRIMARY.toString() gives PRIMARY. A missing or
        // different value, for example null, gives SECONDARY.
        screenType =
            if (data == ButtonPriority.PRIMARY.toString()) ButtonPriority.PRIMARY else ButtonPriority.SECONDARY

        // Runs before the content is set, so loading is already true when the screen first
        // composes.
        loadOrderData()
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            OrderScreenLambda(this, 0).Screen()
        }
        return composeView
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater onto a component context wrapper, so the views it inflates get that
        // wrapper as their context.
        return original.cloneInContext(
            FragmentComponentManager.createContextWrapper(original, this)
        )
    }

    override fun onResume() {
        super.onResume()
        // With no navigator, the toolbar is left as it is. Otherwise it is reset to
        // SessionState.None with an empty string.
        navigator?.apply {
            this.updateToolbar(SessionState.None, "")
        }
    }

    fun loadOrderData() {
        if (routeAdditionalData != null) {
            val item = Gson().fromJson(routeAdditionalData, JsonObject::class.java)
            if (isReceipt) {
                // order_id is required here; without it, get returns null and asString throws.
                val orderId = item.get("order_id").asString
                viewModel.uiState.update { it.copy(loading = true) }
                viewModel.viewModelScope.launch { viewModel.getOrderBasketState(orderId) }
            } else {
                // item_id is mandatory: a missing key makes item["item_id"] null and this line throws.
                itemId = item["item_id"].asString
                comboId = item["combo_id"]?.asString
                slotId = item["slot_id"]?.asString
                // A missing edit key and an explicit false both give false.
                editMode = item["edit"]?.asBoolean == true

                // Copies the fields into locals, so the coroutine uses the values read here rather
                // than later field changes.
                val vm = viewModel
                val id = itemId
                val edit = editMode
                val combo = comboId
                val slot = slotId
                vm.uiState.update { it.copy(loading = true) }
                vm.viewModelScope.launch {
                    vm.fetchPathData(id, edit, combo, slot)
                }
            }

        } else {
            // With no route data, the item loads through loadOrderItem without any ids.
            viewModel.uiState.update { it.copy(loading = true) }
            viewModel.viewModelScope.launch { viewModel.loadOrderItem() }
        }

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // A wrapper already built for a different activity fails this check. The first attach,
        // which has no wrapper yet, always passes.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!injectionDone) {
            injectionDone = true
            generatedComponent() as ColorConstants
        }
    }

    fun vibrateAndSubmit(it: JsonObject) {
        // API 33 and up plays the predefined click with alarm usage. API 26 to 32 plays a 200 ms
        // one-shot at default amplitude with alarm audio attributes. Older releases use a plain
        // 200 ms vibration.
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
            viewModel.submitComboItem(itemId, comboId!!, slotId, it)
        } else if (::itemId.isInitialized) {
            val vm = viewModel
            val id = itemId
            val edit = editMode
            vm.uiState.update { state -> state.copy(loading = true) }
            vm.viewModelScope.launch {
                vm.submitItem(id, edit, it)
            }
        }
    }


    /**
     * Resolved on first use, so the fragment must be attached then. A null context fails the cast
     * in vibratorService.
     */
    private val vibrator by lazy {
        vibratorService()
    }

    private fun vibratorService(): Vibrator {

        // API 31 and up uses VibratorManager's default vibrator. Older releases request the
        // vibrator service directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }!!
    }

    /** Runs while the screen shows: a submitted combo item that asks for a reload loads it again. */
    suspend fun onScreenLaunched() = viewModel.onScreenShown()

}
