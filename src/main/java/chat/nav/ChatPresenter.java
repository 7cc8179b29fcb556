/*
 * Shows the chat fragment for a given chat number in the activity's fragment container. The screen
 * comes from the inherited holder as a weak reference, so nothing happens once it is cleared.
 * Pending attachment items are reported first, then one transaction places a new fragment carrying
 * the chat number.
 */
package chat.nav;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.instabug.bug.R;
import com.instabug.chat.ui.ChatActivity;

import ui.BaseReceiverHelper;

import app.ui4.BaseView;

import java.lang.ref.WeakReference;

import messages.PrefCollectorStateD;

import logging.Logger2;

import attachments.RequestAttachments;

public final class ChatPresenter extends BaseReceiverHelper {
    public int count;

    public ChatPresenter(BaseView view) {
        super(view);
    }

    public final void showChatFragment(String str) {
        ChatScreen chatScreen;
        // The holder may be unset or its referent collected, and both leave chatScreen null.
        WeakReference<ChatScreen> weakReference = (WeakReference) this.holder;
        if (weakReference != null) {
            chatScreen = (ChatScreen) weakReference.get();
        } else {
            chatScreen = null;
        }
        // This runs before the finishing check, so pending items are reported even to a finishing
        // activity.
        if (RequestAttachments.getItems().size() > 0 && chatScreen != null) {
            ((ChatActivity) chatScreen).onPendingItems();
        }
        if (chatScreen != null && !((ChatActivity) chatScreen).isFinishing()) {
            try {
                ChatActivity chatActivity = (ChatActivity) chatScreen;
                FragmentManager supportFragmentManager = chatActivity.getSupportFragmentManager();
                supportFragmentManager.A(true);
                supportFragmentManager.H();
                FragmentManager supportFragmentManager2 = chatActivity.getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager2);
                int i = R.id.instabug_fragment_container;
                PrefCollectorStateD chatFragment = new PrefCollectorStateD();
                Bundle bundle = new Bundle();
                bundle.putString("chat_number", str);
                chatFragment.setArguments(bundle);
                transaction.j(i, chatFragment, "chat_fragment", 1);
                // The "chat_fragment" name is passed to the transaction only when E returns a
                // fragment for the container id.
                if (((ChatActivity) chatScreen).getSupportFragmentManager().E(i) != null) {
                    transaction.d("chat_fragment");
                }
                transaction.h(true, true);
            } catch (IllegalStateException e) {
                Logger2.log("IBG-BR", "Couldn't show Chat fragment due to " + e.getMessage());
            }
        }
    }
}
