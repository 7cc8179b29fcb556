/*
 * Holds the pri and sec limit settings, each a count with an interval string, bound by Gson from
 * JSON and storable through Java serialization. The accessors only get and set, and nothing here
 * checks or applies the limits.
 */
package com.jalvivio.client.android.app.orderahead.api.koupon;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedempLimitPolicy implements Serializable {

    /**
     * Boxed, so it is null when the key is absent; unbox it only after a null check.
     */
    @SerializedName("priRedempLimit")
    @Expose
    private Integer priRedempLimit;

    /**
     * The interval is kept as a raw string, and its format is not checked here.
     */
    @SerializedName("priRedempInterval")
    @Expose
    private String priRedempInterval;

    /**
     * A Boolean that may be null: if (getSecRedempLimitEnabled()) throws NullPointerException when
     * the key was missing, so compare it with Boolean.TRUE instead.
     */
    @SerializedName("secRedempLimitEnabled")
    @Expose
    private Boolean secRedempLimitEnabled;

    @SerializedName("secRedempLimit")
    @Expose
    private Integer secRedempLimit;

    @SerializedName("secRedempInterval")
    @Expose
    private String secRedempInterval;


    /**
    *
    * @return
    *     The priRedempLimit
    */
    public Integer getPriRedempLimit() {
        return priRedempLimit;
    }

    /**
    *
    * @param priRedempLimit
    *     The priRedempLimit
    */
    public void setPriRedempLimit(Integer priRedempLimit) {
        this.priRedempLimit = priRedempLimit;
    }

    /**
     *
     * @return
     *     The priRedempInterval
     */
    public String getPriRedempInterval() {
        return priRedempInterval;
    }

    /**
     *
     * @param priRedempInterval
     *     The priRedempInterval
     */
    public void setPriRedempInterval(String priRedempInterval) {
        this.priRedempInterval = priRedempInterval;
    }

    /**
     *
     * @return
     *     The secRedempLimitEnabled
     */
    public Boolean getSecRedempLimitEnabled() {
        // Returns the boxed value unchanged, null included.
        return secRedempLimitEnabled;
    }

    /**
     *
     * @param secRedempLimitEnabled
     *     The secRedempLimitEnabled
     */
    public void setSecRedempLimitEnabled(Boolean secRedempLimitEnabled) {
        this.secRedempLimitEnabled = secRedempLimitEnabled;
    }

    /**
     *
     * @return
     *     The secRedempLimit
     */
    public Integer getSecRedempLimit() {
        return secRedempLimit;
    }

    /**
     *
     * @param secRedempLimit
     *     The secRedempLimit
     */
    public void setSecRedempLimit(Integer secRedempLimit) {
        this.secRedempLimit = secRedempLimit;
    }

    /**
     *
     * @return
     *     The secRedempInterval
     */
    public String getSecRedempInterval() {
        return secRedempInterval;
    }

    /**
     *
     * @param secRedempInterval
     *     The secRedempInterval
     */
    public void setSecRedempInterval(String secRedempInterval) {
        this.secRedempInterval = secRedempInterval;
    }

    @Override
    public String toString() {
        // Serializes with a default Gson, which skips null fields and ignores @Expose.
        return new Gson().toJson(this);
    }

}
