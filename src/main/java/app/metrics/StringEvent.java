/*
 * Wraps a single string as a timed event whose JSON is only the inherited "t" and "v" pair.
 */
package app.metrics;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringEvent extends TimedEvent {

    public final String value;

    public StringEvent(String str) {
        value = str;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        return buildJson(value);
    }
}
