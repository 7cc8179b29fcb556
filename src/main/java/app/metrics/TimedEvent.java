/*
 * Base for metric events: each one carries a time, and subclasses build their JSON through
 * buildJson, which writes "t" and then "v".
 */
package app.metrics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimedEvent implements Serializable {

    public double time;

    public abstract JSONObject toJson() throws JSONException;

    public final JSONObject buildJson(Object obj) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("t", time);
        result.put("v", obj);
        return result;
    }
}
