/*
 * Gson model for an image asset's metadata: identifiers, hash, file extension, MIME type, byte
 * size, paths and timestamps. Only the url and the name are exposed through getters.
 */
package com.jalvivio.client.android.app.orderahead.sanitymodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageModel {

    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("_type")
    @Expose
    private String type;

    @SerializedName("sha1hash")
    @Expose
    private String sha1hash;

    @SerializedName("extension")
    @Expose
    private String extension;

    @SerializedName("_rev")
    @Expose
    private String rev;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("assetId")
    @Expose
    private String assetId;

    @SerializedName("_updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("mimeType")
    @Expose
    private String mimeType;

    /**
     * Boxed, so an absent "size" stays null instead of becoming 0.
     */
    @SerializedName("size")
    @Expose
    private Integer size;

    @SerializedName("path")
    @Expose
    private String path;

    @SerializedName("uploadId")
    @Expose
    private String uploadId;

    @SerializedName("_createdAt")
    @Expose
    private String createdAt;

    @SerializedName("originalFilename")
    @Expose
    private String originalFilename;

    @SerializedName("merchant_id")
    @Expose
    private String merchantId;

    private String name;


    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
