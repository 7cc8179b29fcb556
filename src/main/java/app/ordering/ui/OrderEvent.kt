package app.ordering.ui

/** One-off requests from the order view model to its screen, sent through ItemEditViewModel.events. */
sealed class OrderEvent {
    /** Go on to [route] once a combo item is posted; [forReload] asks the combo screen to load again. */
    data class NavigateTo(val route: String?, val forReload: Boolean) : OrderEvent()
}
