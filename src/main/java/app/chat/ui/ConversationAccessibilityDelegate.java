/*
 * Gives each conversation row a spoken description. If the row's conversation has a name, the
 * string from the name-bearing resource is used as a format pattern and filled with that name.
 * Otherwise the generic conversation resource is used as is. The position is fixed when the
 * delegate is built and indexes the adapter's conversations each time node info is filled.
 */
package app.chat.ui;

import android.view.View;

import com.instabug.bug.R;

import app.core7.CrashConfig;
import app.nodeinfo.NodeInfo;
import app.viewcompat.ViewAccessibilityDelegate;
import chat.model.ChatConversation;

public final class ConversationAccessibilityDelegate extends ViewAccessibilityDelegate {
    public final ChatsAdapter adapter;
    /**
     * Index into adapter.conversations; it must still be in range whenever accessibility queries
     * the row.
     */
    public final int position;
    public final View view;

    public ConversationAccessibilityDelegate(ChatsAdapter chatsAdapter, int position, View view) {
        this.adapter = chatsAdapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        String conversationName = ((ChatConversation) adapter.conversations.get(position)).getName();
        if (conversationName != null) {
            // The resolved string serves as the format pattern, and the conversation name is its
            // only argument.
            info.setContentDescription(String.format(
                    com.bumptech.glide.c_2.b(
                            CrashConfig.getLocale(view.getContext()),
                            R.string.ibg_chat_conversation_with_name_content_description, view.getContext(), null),
                    ((ChatConversation) adapter.conversations.get(position)).getName()));
        } else {
            info.setContentDescription(com.bumptech.glide.c_2.b(
                    CrashConfig.getLocale(view.getContext()),
                    R.string.ibg_chat_conversation_content_description, view.getContext(), null));
        }
    }
}
