/*
 * Records a battery reading as a timed event: toJson writes the level under "v" and the plug state
 * under "plugged", next to the inherited "t" timestamp.
 */
package app.metrics;

import org.json.JSONException;
import org.json.JSONObject;

public final class BatteryEvent extends TimedEvent {

    public final float batteryLevel;
    public final boolean plugged;

    public BatteryEvent(float f, boolean z) {
        batteryLevel = f;
        plugged = z;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = buildJson(batteryLevel);
        json.put("plugged", plugged);
        return json;
    }
}
