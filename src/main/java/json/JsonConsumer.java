/*
 * Fills a supplied JSONObject in place, and fill may throw JSONException.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConsumer
{
    void fill(JSONObject toResult) throws JSONException;
}
