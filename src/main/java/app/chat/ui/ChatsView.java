/*
 * Declares no methods; it ties the chats screen's view to BaseContract.View.
 */
package app.chat.ui;

import com.instabug.library.core.ui.BaseContract;

public interface ChatsView extends BaseContract.View {}
