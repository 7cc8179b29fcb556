/*
 * Static bus that forwards a PermissionRequest to BugPlugin.e, but only while some handler is
 * registered under "SendDataToRecordingService" in the shared handlers map.
 */
package app.video;

import com.instabug.bug.BugPlugin;
import com.instabug.bug.b_2;

import java.util.HashMap;

import app.core7.DiagnosticsLogger;

public abstract class RecordingEventBus {
    public static final HashMap handlers = new HashMap();

    public static final void postEvent(PermissionRequest event) {
        HashMap registeredHandlers = handlers;
        // The handler found here only decides whether delivery happens and is never called itself;
        // any Exception from delivery is logged under the IBG-Core tag and swallowed.
        b_2 handler = (b_2) registeredHandlers.get("SendDataToRecordingService");
        if (handler != null) {
            try {
                BugPlugin.e(event);
            } catch (Exception exception) {
                StringBuilder message = new StringBuilder();
                message.append("Something went wrong while post event ");
                DiagnosticsLogger.logException(exception, message, "IBG-Core");
            }
        }
    }

}
