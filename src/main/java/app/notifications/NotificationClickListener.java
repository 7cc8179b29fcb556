/*
 * Click handler with two modes for the notification view held by a FileSelector. Both modes clear
 * the pending notification data and hide the view. Mode 0 passes false to hide. When a holder
 * exists and the REPLIES feature is on, it opens either the chats list or the chat of the newest
 * message, then clears the visible flag in ColorConstants. Any other mode passes true to hide and
 * asks the holder, if any, to update its report settings.
 */
package app.notifications;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import app.chat.ChatItem;
import app.core6.AppDispatcher;
import app.core6.ColorConstants;
import app.core7.CrashConfig;
import app.feedback2.ObjectHolder;
import app.support2.ChatIntents;

public final class NotificationClickListener implements View.OnClickListener {
    public final int mode;
    public final FileSelector selector;

    public NotificationClickListener(FileSelector fileSelector, int mode) {
        this.mode = mode;
        this.selector = fileSelector;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        FileSelector fileSelector = this.selector;
        switch (i) {
            case 0:
                fileSelector.notificationData = null;
                fileSelector.hide(false);
                ObjectHolder objectHolder = fileSelector.holder;
                if (objectHolder != null && CrashConfig.isFeatureEnabled("REPLIES")) {
                    // The holder's adapter is cast to CommentsAdapter; a notificationType of 1
                    // selects the chats list, and any other value selects a single chat.
                    CommentsAdapter commentsAdapter = (CommentsAdapter) objectHolder.adapter;
                    Context appContext = AppDispatcher.getAppContext();
                    if (commentsAdapter.notificationType == 1) {
                        if (appContext != null) {
                            appContext.startActivity(ChatIntents.createChatsIntent(appContext));
                        }
                    } else {
                        List list = commentsAdapter.messages;
                        // The last message in the list picks the chat to open, so the list must be
                        // non-empty here or get throws.
                        ChatItem chatItem = (ChatItem) list.get(list.size() - 1);
                        if (appContext != null) {
                            Intent intent = ChatIntents.createChatIntent(appContext, chatItem.id);
                            intent.addFlags(268435456);
                            appContext.startActivity(intent);
                        }
                    }
                    ColorConstants.getInstance().notificationVisible = false;
                    return;
                }
                return;
            default:
                fileSelector.notificationData = null;
                fileSelector.hide(true);
                ObjectHolder objectHolder2 = fileSelector.holder;
                if (objectHolder2 != null) {
                    objectHolder2.updateReportSettings();
                    return;
                }
                return;
        }
    }
}
