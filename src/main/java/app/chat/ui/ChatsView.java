package app.chat.ui;

import app.ui4.BaseView;

/**
 * View contract for the conversation list. It adds nothing to BaseView.
 */
public interface ChatsView extends BaseView {}
