/*
 * Drives the order item screen and its callbacks. Screen collects the fragment view model's UI
 * state, shows an error dialog while the state holds a non-empty error, and navigates to the
 * basket once a submit leaves non-empty postData. It renders OrderItemContent and passes it two
 * OrderFragmentAction instances plus two instances of this class built with indices 1 and 2. When
 * one of those is invoked, index 1 fetches path data and any other index selects an option, both
 * on the same view model.
 */
package app.ordering.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import com.torlarel.app.ordering.models.Option
import com.torlarel.app.ordering.models.Section
import com.google.gson.JsonObject
import app.config4.ButtonPriority
import app.config4.RouteType

class OrderScreenLambda(
    val fragment: OrderFragment,
    val caseIndex: Int,
) : (Any?, Any?) -> Unit {

    /** The screen content: the item, its error dialog, and the basket once a submit went through. */
    @Composable
    fun Screen() {
        // Keyed on Unit, so onScreenLaunched runs once when Screen enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) { fragment.onScreenLaunched() }
        val uiState = fragment.viewModel.uiStateView.collectAsState()
        // Keyed on the state value, so every new state recomputes visibility: a dismissed dialog
        // stays hidden only until the next state that carries an error.
        val showErrorDialog = remember(uiState.value) {
            mutableStateOf(!uiState.value.error.isNullOrEmpty())
        }
        if (showErrorDialog.value) {
            AlertDialog(
                onDismissRequest = { showErrorDialog.value = false },
                confirmButton = { TextButton(onClick = { showErrorDialog.value = false }) { Text("OK") } },
                title = { Text("Error") },
                text = { Text(uiState.value.error.orEmpty()) },
                containerColor = colorResource(R.color.RT_MAIN_BACKGROUND),
            )
        } else {
            val postData = uiState.value.postData
            if (!postData.isNullOrEmpty()) {
                // Keyed on postData, so navigation runs once per distinct non-empty value rather
                // than on every recomposition.
                LaunchedEffect(postData) {
                    (fragment.requireActivity() as? MainActivity)?.navigateToFeature(
                        Feature("basket", RouteType.ORDERING.routeType),
                        ButtonPriority.SECONDARY,
                    )
                    fragment.viewModel.stopLoading()
                }
            }
        }
        // Rendered in both branches, so the content stays underneath the dialog.
        OrderItemContent(
            uiState.value,
            fragment.screenType,
            OrderFragmentAction(fragment, 0),
            OrderScreenLambda(fragment, 1),
            OrderScreenLambda(fragment, 2),
            OrderFragmentAction(fragment, 1),
        )
    }

    // 1 fetches path data, 2 selects an option
    override fun invoke(p1: Any?, p2: Any?) {
        // p1 and p2 types depend on caseIndex: path and request, or section and option.
        when (caseIndex) {
            1 -> {
                // A wrong argument type throws ClassCastException, because these casts are
                // unchecked.
                val urlPath = p1 as String
                val data = p2 as JsonObject
                fragment.viewModel.fetchPathData(urlPath, data)
            }
            else -> {
                val section = p1 as Section
                val option = p2 as Option
                fragment.viewModel.selectOption(section, option)
            }
        }
    }
}
