/*
 * Holds a numeric count sample with an optional running total and converts it both ways: toJson
 * writes "t", "v" and, when positive, "total", and fromJsonArray rebuilds a queue of events from
 * objects of that same shape.
 */
package app.metrics;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountEvent extends TimedEvent {

    public final long value;
    public long total;

    public CountEvent(long j) {
        value = j;
    }

    public CountEvent(long j, long t) {
        value = j;
        total = t;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = buildJson(value);
        // A total of zero or below is left out of the JSON, and fromJsonArray leaves total at 0
        // when the key is absent.
        if (total > 0) {
            json.put("total", total);
        }
        return json;
    }

    /**
     * Throws JSONException and returns no queue at all if any element is not an object or lacks
     * "v" or "t".
     */
    public static ConcurrentLinkedQueue fromJsonArray(JSONArray jSONArray) throws JSONException {
        ConcurrentLinkedQueue<CountEvent> concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            CountEvent countEvent = new CountEvent(jSONObject.getLong("v"));
            if (jSONObject.has("total")) {
                countEvent.total = jSONObject.getLong("total");
            }
            countEvent.time = jSONObject.getDouble("t");
            concurrentLinkedQueue.add(countEvent);
        }
        return concurrentLinkedQueue;
    }
}
