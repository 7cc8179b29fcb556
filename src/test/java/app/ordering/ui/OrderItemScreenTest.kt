package app.ordering.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import app.config4.ButtonPriority
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torlarel.app.ordering.models.OrderItemData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The order item screen's Compose sections, total price and submit button. */
@RunWith(RobolectricTestRunner::class)
class OrderItemScreenTest {
    private val item = Gson().fromJson(
        """{"sections":[
          {"id":"p","type":"item_price","item_price":{"subject":"Classic burger","image_url":"","price":6.5}},
          {"id":"bun","type":"configuration","configuration":{"subject":"Bun","description":"","required":true,"expandable":false,
            "options":[{"id":"b1","subject":"Brioche","body":"","price":0.0,"default":1},{"id":"b2","subject":"Sesame","body":"","price":0.5,"default":0}]}},
          {"id":"q","type":"quantity","quantity":{"subject":"Quantity","default":2}}],
          "bottom_buttons":{"right":{"text":"Add to basket","default":true}}}""",
        OrderItemData::class.java
    )

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }.orEmpty()

    @Test
    fun sectionsShowAndTheButtonSubmitsTheChoicesWithTheTotal() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val sections = item.sections
        // As the view model's initDefaults leaves them: no section here depends on another.
        sections.forEach { it.isVisible = true }
        val selections = mutableMapOf("bun" to listOf(sections[1].configuration!!.options[1]))
        val state = OrderItemUiState(data = item, configIdSelectionsMap = selections, loading = false, isEdit = false)
        var submitted: JsonObject? = null
        activity.setContent {
            OrderItemContent(state, ButtonPriority.SECONDARY, { submitted = it as JsonObject }, { _, _ -> }, { _, _ -> }, {})
        }
        ShadowLooper.idleMainLooper()
        val root = ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest)
            .semanticsOwner.unmergedRootSemanticsNode
        val texts = nodes(root).map { text(it) }
        assertNotNull(texts.find { it == "Classic burger" })
        assertNotNull(texts.find { it == "Sesame" })
        // (6.50 + 0.50 for the sesame bun) x 2
        val button = nodes(root).first { text(it) == "Add to basket (\$14.00)" }
        generateSequence(button) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(2, submitted!!["quantity"].asInt)
        assertEquals("b2", submitted!!["selections"].asJsonArray[0].asJsonObject["option_id"].asString)
        assertEquals(14.0, submitted!!["price"].asDouble, 0.001)
    }
}
