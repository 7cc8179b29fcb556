/*
 * Gson model for one image component: underscore-prefixed keys such as "_type" and "_key" map to
 * plain fields, and "content" carries the list of image entries that callers read through
 * getContent.
 */
package com.jalvivio.client.android.app.orderahead.sanitymodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageComponentModel {

    @SerializedName("_type")
    @Expose
    private String type;

    @SerializedName("merchant_id")
    @Expose
    private String merchantId;

    @SerializedName("_key")
    @Expose
    private String key;

    /**
     * Stays null when the JSON has no "content" key, so callers must null-check getContent before
     * iterating.
     */
    @SerializedName("content")
    @Expose
    private ArrayList<ImageContentModel> content = null;

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<ImageContentModel> getContent() {
        return content;
    }

    public void setContent(ArrayList<ImageContentModel> content) {
        this.content = content;
    }
}
