/*
 * Contract for log entries: a type tag plus a JSON form.
 */
package app.logentry;

import org.json.JSONException;
import org.json.JSONObject;

public interface LogEntry {
    String getType();
    JSONObject toJson() throws JSONException;
}
