/*
 * Holds a timestamp, title, body and Bounds payload; all four fields are final and set only by the
 * constructor, which checks none of them.
 */
package ui.model;

import app.model.Bounds;

public final class FeatureItem {

    public final long timestamp;
    public final String title;
    public final String body;
    public final Bounds payload;

    public FeatureItem(long timestamp, String title, String body, Bounds payload) {
        this.timestamp = timestamp;
        this.title = title;
        this.body = body;
        this.payload = payload;
    }
}
