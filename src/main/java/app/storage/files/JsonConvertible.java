/*
 * Writes its data into a supplied JSONObject and builds an object whose type is left open.
 */
package app.storage.files;

import org.json.JSONObject;

public interface JsonConvertible
{
    void writeTo(JSONObject output);
    Object build();
}
