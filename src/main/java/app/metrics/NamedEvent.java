/*
 * Holds a timed string value with an optional name; toJson writes "t", "v" and "name", and
 * fromJsonArray reads the same keys back into a queue of events.
 */
package app.metrics;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NamedEvent extends TimedEvent {

    public String value;
    public String name;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = buildJson(value);
        // A null name is left out rather than written, which matches fromJsonArray setting name
        // only when the key is present.
        if (name != null) {
            jsonObject.put("name", name);
        }
        return jsonObject;
    }

    /**
     * Fields are assigned directly because there is no value constructor; a missing "t" or "v" in
     * any element throws JSONException for the whole array.
     */
    public static ConcurrentLinkedQueue fromJsonArray(JSONArray jSONArray) throws JSONException {
        ConcurrentLinkedQueue<NamedEvent> concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            NamedEvent namedEvent = new NamedEvent();
            namedEvent.time = jSONObject.getDouble("t");
            namedEvent.value = jSONObject.getString("v");
            if (jSONObject.has("name")) {
                namedEvent.name = jSONObject.getString("name");
            }
            concurrentLinkedQueue.add(namedEvent);
        }
        return concurrentLinkedQueue;
    }
}
