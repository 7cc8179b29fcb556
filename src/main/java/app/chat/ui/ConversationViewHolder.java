/*
 * Keeps references to the five child views of a conversation row, looked up by id once in the
 * constructor.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.instabug.bug.R;
import com.instabug.library.ui.custom.CircularImageView;

public final class ConversationViewHolder {
    public final TextView senderName;
    public final CircularImageView senderAvatar;
    public final TextView timeText;
    public final TextView unreadCount;
    public final TextView snippetText;

    /**
     * If the row layout lacks one of these ids, the matching field is null.
     */
    public ConversationViewHolder(View view) {
        this.senderName = view.findViewById(R.id.instabug_txt_message_sender);
        this.senderAvatar = view.findViewById(R.id.instabug_message_sender_avatar);
        this.timeText = view.findViewById(R.id.instabug_txt_message_time);
        this.unreadCount = view.findViewById(R.id.instabug_unread_messages_count);
        this.snippetText = view.findViewById(R.id.instabug_txt_message_snippet);
    }
}
