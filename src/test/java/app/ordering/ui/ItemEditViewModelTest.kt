package app.ordering.ui

import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import app.api.ApiSuccessResponse
import app.api.OrderRepository
import app.api.RtServices
import app.factory.AppComponent
import app.location.LocationManager2
import app.inbox.BackendRule
import com.torlarel.app.application.RTApplication
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The order view model on the backend replacement: the section tree, its selection rules, submit and the basket. */
@RunWith(RobolectricTestRunner::class)
class ItemEditViewModelTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private lateinit var vm: ItemEditViewModel
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        // The app's own service (its component sets RtServices' endpoint), as the screens use it.
        ((context as RTApplication).generatedComponent() as AppComponent).rtServicesProvider.get()
        val auth = RtServices.rtService.authenticate("pat@retailer.example", "device-1", "1", "1", "model", "15", 1, "Z")
        context.getSharedPreferences("TORLAREL_PREF", 0).edit()
            .putString("auth_token", (auth as ApiSuccessResponse).body.authenticationData.token).commit()
        vm = ItemEditViewModel(OrderRepository(RtServices.rtService), LocationManager2(context))
    }

    @After
    fun tearDown() {
        // Compose's main dispatcher posted its snapshot work to the main looper: it runs before the
        // looper is reset, or the dispatcher would wait on it in the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun section(id: String) = vm.uiState.value.data!!.sections.first { it.id == id }

    private fun option(section: String, id: String) =
        section(section).let { it.configuration?.options ?: it.options!!.options }.first { it.id == id }

    @Test
    fun dependentSectionsShowWithTheirOptionAndLimitsHold() = runBlocking {
        vm.fetchPathData("burger", false, null, null)
        // The default bun is chosen; the seeds section waits for the sesame bun.
        assertEquals(listOf("brioche"), vm.configurationSelections["bun"]!!.map { it.id })
        assertFalse(section("seeds").isVisible)
        vm.selectOption(section("bun"), option("bun", "sesame"))
        assertEquals(listOf("sesame"), vm.configurationSelections["bun"]!!.map { it.id })
        assertTrue(section("seeds").isVisible)
        // At most two toppings; a third tap is ignored, a second tap on one takes it off.
        listOf("cheese", "bacon", "onion").forEach { vm.selectOption(section("toppings"), option("toppings", it)) }
        assertEquals(listOf("cheese", "bacon"), vm.configurationSelections["toppings"]!!.map { it.id })
        vm.selectOption(section("seeds"), option("seeds", "toasted"))
        // Back to brioche: the seeds hide and lose their choice.
        vm.selectOption(section("bun"), option("bun", "brioche"))
        assertFalse(section("seeds").isVisible)
        assertEquals(emptyList<String>(), vm.configurationSelections["seeds"]!!.map { it.id })
        // 6.50 + cheese 1.00 + bacon 1.50, twice
        assertEquals(18.0, calculateTotalPrice(6.5, vm.uiState.value, 2), 0.001)
    }

    @Test
    fun submittedItemsEditFormStartsFromItsChoices() = runBlocking {
        vm.fetchPathData("burger", false, null, null)
        vm.selectOption(section("toppings"), option("toppings", "cheese"))
        val state = vm.uiState.value
        assertTrue(isOrderItemValid(state, TextFieldValue("")))
        var order: JsonObject? = null
        handleBottomButtonClick(state, state.data!!.bottomButtons!!.right!!, { order = it as JsonObject }, 7.5, 1, TextFieldValue("no pickles"), { _, _ -> })
        vm.submitItem("burger", false, order!!)
        assertEquals("OK", vm.uiState.value.postData)

        // The edit form starts from the basket line's choices.
        vm.fetchPathData("burger", true, null, null)
        assertTrue(vm.uiState.value.isEdit)
        assertEquals(listOf("brioche", "cheese"), (vm.configurationSelections["bun"]!! + vm.configurationSelections["toppings"]!!).map { it.id })
    }
}
