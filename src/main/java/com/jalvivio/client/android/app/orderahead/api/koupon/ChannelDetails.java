/*
 * Holds channel settings that Gson binds from JSON and that can be stored through Java
 * serialization, with a plain getter and setter for each field. The @Expose marks only matter to a
 * Gson built with excludeFieldsWithoutExposeAnnotation, and the plain Gson in toString ignores
 * them.
 */
package com.jalvivio.client.android.app.orderahead.api.koupon;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape, and changing the
 * fields can stop older serialized copies from being read.
 */
public class ChannelDetails implements Serializable {

    @SerializedName("channelCode")
    @Expose
    private String channelCode;
    @SerializedName("channelType")
    @Expose
    private String channelType;
    @SerializedName("style")
    @Expose
    private String style;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("locationUseType")
    @Expose
    private String locationUseType;
    /**
     * A boxed Integer, null when the key is missing, so unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("locationRadius")
    @Expose
    private Integer locationRadius;
    /**
     * Also a boxed Integer that may be null.
     */
    @SerializedName("locationStoreLimit")
    @Expose
    private Integer locationStoreLimit;
    @SerializedName("layoutStyle")
    @Expose
    private String layoutStyle;


    /**
     * 
     * @return
     *     The channelCode
     */
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * 
     * @param channelCode
     *     The channelCode
     */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * 
     * @return
     *     The channelType
     */
    public String getChannelType() {
        return channelType;
    }

    /**
     * 
     * @param channelType
     *     The channelType
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * 
     * @return
     *     The style
     */
    public String getStyle() {
        return style;
    }

    /**
     * 
     * @param style
     *     The style
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The locationUseType
     */
    public String getLocationUseType() {
        return locationUseType;
    }

    /**
     *
     * @param locationUseType
     *     The locationUseType
     */
    public void setLocationUseType(String locationUseType) {
        this.locationUseType = locationUseType;
    }

    /**
     *
     * @return
     *     The locationRadius
     */
    public Integer getLocationRadius() {
        // Returns null if the JSON had no locationRadius.
        return locationRadius;
    }

    /**
     *
     * @param locationRadius
     *     The locationRadius
     */
    public void setLocationRadius(Integer locationRadius) {
        this.locationRadius = locationRadius;
    }

    /**
     *
     * @return
     *     The locationStoreLimit
     */
    public Integer getLocationStoreLimit() {
        return locationStoreLimit;
    }

    /**
     *
     * @param locationStoreLimit
     *     The locationStoreLimit
     */
    public void setLocationStoreLimit(Integer locationStoreLimit) {
        // Accepts null, which clears the limit.
        this.locationStoreLimit = locationStoreLimit;
    }

    /**
     *
     * @return
     *     The layoutStyle
     */
    public String getLayoutStyle() {
        return layoutStyle;
    }

    /**
     *
     * @param layoutStyle
     *     The layoutStyle
     */
    public void setLayoutStyle(String layoutStyle) {
        this.layoutStyle = layoutStyle;
    }


    @Override
    public String toString() {
        // Builds a new Gson on each call and writes fields under their serialized names. Default
        // Gson omits null fields, so with only name set to "A" the result is {"name":"A"}.
        return new Gson().toJson(this);
    }

}
