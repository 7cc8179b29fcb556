package app.ordering.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composer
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
import fk.m_2
import app.config4.ButtonPriority
import app.config4.RouteType

class OrderScreenLambda(
    val fragment: OrderFragment,
    val caseIndex: Int,
) : Function2<Any?, Any?, Any?> {

    // 0 is the screen content, 1 fetches path data, 2 selects an option
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 and p2 types depend on caseIndex: composer and change flags, path and request, or
        // section and option.
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body runs unless the change flags show nothing changed, in which case the
                // whole group is skipped.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    LaunchedEffect(Unit) { fragment.onScreenLaunched() }
                    val uiState = fragment.viewModel.uiStateView.collectAsState()
                    // Keyed on the state value, so each new state decides afresh whether the
                    // dialog shows; a dismissal lasts only until the next state.
                    val showErrorDialog = remember(uiState.value) {
                        mutableStateOf(!uiState.value.error.isNullOrEmpty())
                    }
                    if (showErrorDialog.value) {
                        AlertDialog(
                            onDismissRequest = DialogDismissLambda(fragment, showErrorDialog, 0),
                            confirmButton = { ErrorDialogConfirmButton(showErrorDialog, fragment) },
                            title = { ErrorDialogTitle() },
                            text = { ErrorDialogText(uiState) },
                            containerColor = colorResource(R.color.RT_MAIN_BACKGROUND),
                        )
                    } else {
                        // While the error dialog shows, navigation waits; a non-empty postData
                        // from a submit response then opens the basket and stops loading.
                        val postData = uiState.value.postData
                        if (!postData.isNullOrEmpty()) {
                            (fragment.requireActivity() as? MainActivity)?.navigateToFeature(
                                Feature("basket", RouteType.ORDERING.routeType),
                                ButtonPriority.SECONDARY,
                            )
                            fragment.viewModel.stopLoading()
                        }
                    }
                    OrderItemScreen(
                        uiState.value,
                        fragment.screenType,
                        OrderFragmentAction(fragment, 0),
                        OrderScreenLambda(fragment, 1),
                        OrderScreenLambda(fragment, 2),
                        OrderFragmentAction(fragment, 1),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val urlPath = p1 as String
                val data = p2 as m_2
                fragment.viewModel.fetchPathData(urlPath, data)
                return Unit
            }
            else -> {
                val section = p1 as Section
                val option = p2 as Option
                fragment.viewModel.selectOption(section, option)
                return Unit
            }
        }
    }
}
