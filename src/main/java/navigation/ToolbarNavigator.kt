package navigation

import app.config4.SessionState

/** Sets the main screen's toolbar for a screen: its state (shown, hidden, pushed...) and title. */
interface ToolbarNavigator {
    fun updateToolbar(newState: SessionState, title: String?)
}
