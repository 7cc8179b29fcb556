/*
 * Log entry for one captured screen, typed SCREENSHOT, whose metadata serializes to JSON. toJson
 * writes the timestamp, type, identifier, both screen names, orientation and secure flag. The
 * bitmap and isReady stay on the object and are not written.
 */
package app.logentry;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenshotLogEntry implements LogEntry {

    public final String screenshotId;
    public final String screenName;
    public final String screenLongName;
    public final boolean isFlagSecure;
    public final String orientation;
    public final long timestamp;
    public final boolean isReady;
    /**
     * Non-final, unlike every other field, so the bitmap can be replaced or cleared after
     * construction.
     */
    public Bitmap screenshot;

    public ScreenshotLogEntry(Bitmap ss, String id, String sName, String slName, boolean isFlagSec, String ori, long ts, boolean ir) {
        screenshotId = id;
        screenName = sName;
        screenLongName = slName;
        isFlagSecure = isFlagSec;
        orientation = ori;
        timestamp = ts;
        isReady = ir;
        screenshot = ss;
    }

    @Override
    public String getType() {
        return "SCREENSHOT";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a null identifier, name or orientation
        // leaves that key out.
        json.put("timestamp", timestamp)
                .put("log_type", getType())
                .put("screenshot_identifier", screenshotId)
                .put("screen_name", screenName)
                .put("screen_long_name", screenLongName)
                .put("orientation", orientation)
                .put("is_flag_secure", isFlagSecure);
        return json;
    }


}
