/*
 * Reads a reflected field from a session object and returns its value. If the read fails, the
 * exception goes to the error callback held by a shared handler, and the method returns null.
 */
package app.core6;

import callbacks.ErrorCallback;
import app.feedback.BugStore;
import app.quavitro.MultiRoleHandler;

import com.instabug.library.model.session.CoreSession;

import java.lang.reflect.Field;

public abstract class FieldAccess {
    public static final MultiRoleHandler reader;

    static {
        MultiRoleHandler handler = new MultiRoleHandler(25);
        // This target is the object cast to ErrorCallback when a field read fails.
        handler.target = new BugStore(14);
        reader = handler;
    }

    public static Object readField(Field field, CoreSession session) {
        MultiRoleHandler multiRoleHandler = reader;
        multiRoleHandler.getClass();
        try {
            // Access and argument exceptions from the reflective get land in the catch below.
            return field.get(session);
        } catch (Exception error) {
            ((ErrorCallback) multiRoleHandler.target).onError2(error);
            return null;
        }
    }
}
