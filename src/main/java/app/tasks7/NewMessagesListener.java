/*
 * Declares a callback that takes newly received messages and returns a list.
 */
package app.tasks7;

import java.util.List;

public interface NewMessagesListener {
    List onNewMessagesReceived(List list);
}
