package app.ordering.ui

import androidx.compose.runtime.State

class BottomButtonEnabledCheck(
    val orderState: OrderItemUiState,
    val enabledState: State<Boolean>,
    val caseIndex: Int,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val bb = orderState.data?.bottomButtons
        // 0 and 2 check the left button, every other index the right one
        val button = if (caseIndex == 0 || caseIndex == 2) {
            bb?.left
        } else {
            bb?.right
        }
        // Enabled only while the state holds true; a default button stays enabled even when marked
        // disabled.
        return enabledState.value && (button?.default == true || button?.disabled != true)
    }
}
