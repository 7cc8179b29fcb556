/*
 * Reads stored SDK event counters from the "sdk_events" table and turns them into a JSON array of
 * key/count objects for a traces header. loadZennoNor checks the SDK_EVENTS feature flag, then
 * queries through the database helper behind the service proxy. A query failure is logged and
 * treated as no data, not thrown. Empty or missing results become null, which queryEvents turns
 * into an empty array plus a true flag.
 */
package app.events3;

import app.network.Header;

import app.core2.ServiceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

import app.feedback.BugStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support2.ErrorFormatter;

import app.core7.Logger2;

import app.bridge2.ProxyHandler;
import app.prefs3.PreferencesProvider;
import app.core4.CrashRuntime;
import app.db.DatabaseHelper;
import app.cursor.CursorHolder;
import app.logging.SdkLog;
import app.traces.CustomTracesSource;
import zu.SdkEvent;

public final class ZennoNorQuery implements CustomTracesSource {

    /**
     * Returns null when the feature is off, the database helper is absent, the query fails or no
     * rows come back; otherwise it returns an array of {key, count} objects in the order
     * readKeyCounts gives them.
     */
    public static JSONArray loadZennoNor() {
        try {
            PreferencesProvider provider = PreferencesProvider.INSTANCE;
            ServiceHelper serviceHelper = provider.getServiceHelper();
            // prepare() runs before the flag check, so it happens even when the method then
            // returns null.
            provider.prepare();
            ServiceHelper appVault = CrashRuntime.isFeatureEnabled("SDK_EVENTS") ? serviceHelper : null;
            if (appVault == null) {
                return null;
            }
            DatabaseHelper dao = (DatabaseHelper) ((ProxyHandler) appVault.proxy).database;
            List<SdkEvent> zennoNor;
            if (dao != null) {
                Object obj;
                try {
                    // Reads the whole table, with no selection or ordering.
                    CursorHolder cursor = dao.query("sdk_events", null, null, null);
                    if (cursor == null) {
                        obj = null;
                    } else {
                        try {
                            obj = BugStore.readKeyCounts(cursor);
                        } catch (Throwable th) {
                            // On a read failure the cursor is closed with that failure attached,
                            // and the failure is rethrown to the outer catch.
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        // The cursor is closed here only on the success path; the failure path
                        // closes it in the catch above.
                        cursor.close();
                    }
                } catch (Throwable th) {
                    // Any failure, including one from closing, becomes a Result.Failure, so the
                    // method goes on with a null list instead of propagating it.
                    obj = ResultKt.createFailure(th);
                }
                Throwable error = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
                if (error != null) {
                    String message = ErrorFormatter.formatMessage((String) null, error);
                    Logger2.reportError(0, message, error);
                    SdkLog.error("IBG-Core", message, error);
                }
                zennoNor = (List<SdkEvent>) (obj instanceof Result.Failure ? null : obj);
            } else {
                zennoNor = null;
            }
            // All three branches log the same text.
            SdkLog.debug("IBG-Core", (zennoNor == null ? "queryAllEvents " + zennoNor : !zennoNor.isEmpty() ? "queryAllEvents " + zennoNor : "queryAllEvents " + zennoNor));
            // An empty list is treated like no data, so callers get null in both cases.
            if (zennoNor != null && zennoNor.isEmpty()) {
                zennoNor = null;
            }
            if (zennoNor == null) {
                return null;
            }
            // Only events that were counted at least once are reported
            ArrayList<SdkEvent> countedEvents = new ArrayList<>();
            Iterator<SdkEvent> iterator = zennoNor.iterator();
            while (iterator.hasNext()) {
                SdkEvent event = iterator.next();
                if (event.count > 0) {
                    countedEvents.add(event);
                }
            }
            // Example: rows with counts 3 and 0 leave one event, giving [{"key": k, "count": 3}].
            JSONArray array = new JSONArray();
            int size = countedEvents.size();
            for (int i = 0; i < size; i++) {
                SdkEvent event = countedEvents.get(i);
                JSONObject object = new JSONObject();
                object.put("key", event.key);
                object.put("count", event.count);
                array.put(object);
            }
            return array;
        } catch (JSONException e) {
            // Rethrown unchecked so the method needs no throws clause; the exception object is
            // unchanged.
            throw sneakyThrow(e);
        }
    }


    @Override
    public final Pair<Header, Boolean> queryEvents() {
        // Locks on an interned string literal, so every block that synchronizes on the same
        // literal in the process shares this monitor.
        synchronized ("sdk_events") {
            JSONArray jsonArray = loadZennoNor();
            // The flag is true only when nothing was loaded; the header then carries an empty
            // array, never null.
            return new Pair<>(new Header("sdk_events", jsonArray == null ? new JSONArray() : jsonArray), jsonArray == null);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable passes through as is and the
        // RuntimeException return is never produced.
        throw (T) thrown;
    }
}
