/*
 * Chat view contract, which the presenter casts to the chat activity.
 */
package chat.nav;

import com.instabug.library.core.ui.BaseContract;

public interface ChatScreen extends BaseContract.View {
}
