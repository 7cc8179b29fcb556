package com.jalvivio.client.android.app.orderahead.api.koupon;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Gson model carrying code, message, identity fields and sdkConfig. Java serialization also writes
 * the Object fields, so whatever values they hold must be Serializable.
 */
public class RegisterConsumer implements Serializable {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("consumer_identity")
    @Expose
    private String consumerIdentity;
    @SerializedName("primary")
    @Expose
    private String primary;
    /**
     * Object-typed fields accept any JSON shape. Gson turns numbers into Double and objects into
     * maps.
     */
    @SerializedName("cid")
    @Expose
    private Object cid;
    @SerializedName("identity")
    @Expose
    private Object identity;
    @SerializedName("mobile")
    @Expose
    private Object mobile;
    @SerializedName("email")
    @Expose
    private Object email;
    @SerializedName("udid")
    @Expose
    private Object udid;
    @SerializedName("anonymous")
    @Expose
    private Object anonymous;
    @SerializedName("vendorid")
    @Expose
    private Object vendorid;
    @SerializedName("sdkConfig")
    @Expose
    private SdkConfig sdkConfig;

    /**
     * @return The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * @param code The code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version The version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return The consumerIdentity
     */
    public String getConsumerIdentity() {
        return consumerIdentity;
    }

    /**
     * @param consumerIdentity The consumer_identity
     */
    public void setConsumerIdentity(String consumerIdentity) {
        this.consumerIdentity = consumerIdentity;
    }

    /**
     * @return The primary
     */
    public String getPrimary() {
        return primary;
    }

    /**
     * @param primary The primary
     */
    public void setPrimary(String primary) {
        this.primary = primary;
    }

    /**
     * @return The cid
     */
    public Object getCid() {
        return cid;
    }

    /**
     * @param cid The cid
     */
    public void setCid(Object cid) {
        this.cid = cid;
    }

    /**
     * @return The identity
     */
    public Object getIdentity() {
        return identity;
    }

    /**
     * @param identity The identity
     */
    public void setIdentity(Object identity) {
        this.identity = identity;
    }

    /**
     * @return The mobile
     */
    public Object getMobile() {
        return mobile;
    }

    /**
     * @param mobile The mobile
     */
    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    /**
     * @return The email
     */
    public Object getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(Object email) {
        this.email = email;
    }

    /**
     * @return The udid
     */
    public Object getUdid() {
        return udid;
    }

    /**
     * @param udid The udid
     */
    public void setUdid(Object udid) {
        this.udid = udid;
    }

    /**
     * @return The anonymous
     */
    public Object getAnonymous() {
        return anonymous;
    }

    /**
     * @param anonymous The anonymous
     */
    public void setAnonymous(Object anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * @return The vendorid
     */
    public Object getVendorid() {
        return vendorid;
    }

    /**
     * @param vendorid The vendorid
     */
    public void setVendorid(Object vendorid) {
        this.vendorid = vendorid;
    }

    /**
     * @return The sdkConfig
     */
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * @param sdkConfig The sdkConfig
     */
    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /* Cached screen width, refreshed once every 5091812 calls */
    public static int callCount;
    public static int screenWidth;

    /**
     * Returns the application's display width in pixels without needing a Context, fetched by
     * reflection on android.app.ActivityThread. Only calls that see callCount at a multiple of
     * 5091812 before incrementing refetch it. Call 1 (count 0) fetches, calls 2 to 5091812 return
     * the cached value, and call 5091813 fetches again. Reflection failures propagate as the
     * declared exceptions.
     */
    public static int getScreenWidth() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Post-increment compares the old value, then bumps it. Both statics are public, so
        // writing callCount elsewhere shifts when the next fetch happens.
        if (callCount++ % 5091812 != 0) {
            return screenWidth;
        }

        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentApplicationMethod = activityThreadClass.getMethod("currentApplication");

        // currentApplication is static, so the receiver passed is null.
        Context context = (Context) currentApplicationMethod.invoke(null, null);

        // The width reflects the configuration at fetch time. A rotation is not seen until the
        // next fetch.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

}
