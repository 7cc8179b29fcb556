package chat.nav;

import app.ui4.BaseView;

/**
 * The presenter casts every ChatScreen to ChatActivity, so only that class may implement this.
 */
public interface ChatScreen extends BaseView {
}
