/*
 * Describes one store in a store list: address parts, name, distance, coordinates, metadata, hours
 * and a nested StoreData id. It also keeps two boolean flags, selected and checked, that callers
 * set through setters. getZipCustom and getAddressCustom join the address parts into display
 * strings and skip any part that is null or empty. Because it is Serializable, an instance can be
 * passed whole, flags included, as long as its nested values can also be serialized.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;


public class StoreListResponse implements Serializable {

    @SerializedName("street")
    private String street;

    @SerializedName("state")
    private String state;

    @SerializedName("zip")
    private String zip;

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("city")
    private String city;

    @SerializedName("store")
    private StoreData store;

    /**
     * Boxed, so a response without "distanceMiles" leaves it null; callers that format it must
     * check for null first.
     */
    @SerializedName("distanceMiles")
    private Double distanceMiles;

    private Double latitude;

    private Double longitude;

    private List<StoreMetadata> storeMetadata = null;

    private String hoursOfOperation;

    public void setStore(StoreData store) {
        this.store = store;
    }

    /**
     * Plain flags that are false by default; Gson would fill them only from keys named exactly
     * "isSelected" and "isChecked".
     */
    private boolean isSelected;
    private boolean isChecked;

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public String getCity() {
        return this.city;
    }

    public Double getDistanceMiles() {
        return distanceMiles;
    }

    public void setDistanceMiles(Double distanceMiles) {
        this.distanceMiles = distanceMiles;
    }

    public String getState() {
        return state;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    public StoreData getStore() {
        return store;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }


    /**
     * TextUtils.isEmpty counts null and "" as empty, but not whitespace. With state "S" and zip
     * "Z" the result is "S, Z"; with only the state it is "S"; with only the zip it is "Z"; with
     * neither it is "", never null.
     */
    public String getZipCustom() {
        String zipCustom;
        if (!TextUtils.isEmpty(getState()) && !TextUtils.isEmpty(getZip())) {
            zipCustom = (getState() + ", " + getZip());
        } else if (!TextUtils.isEmpty(getState())) {
            zipCustom = (getState());
        } else if (!TextUtils.isEmpty(getZip())) {
            zipCustom = (getZip());
        } else {
            zipCustom = "";
        }
        return zipCustom;
    }


    /**
     * Uses the same fallback order as getZipCustom, joining street then city with ", ". Street "S"
     * and city "C" give "S, C"; the street alone gives "S"; both empty give "".
     */
    public String getAddressCustom() {
        String addressCustom;
        if (!TextUtils.isEmpty(getStreet()) && !TextUtils.isEmpty(getCity())) {
            addressCustom = (getStreet().concat(", ") + getCity());
        } else if (!TextUtils.isEmpty(getStreet())) {
            addressCustom = (getStreet());
        } else if (!TextUtils.isEmpty(getCity())) {
            addressCustom = (getCity());
        } else {
            addressCustom = "";
        }
        return addressCustom;
    }

    public void setStoreMetadata(List<StoreMetadata> storeMetadata) {
        this.storeMetadata = storeMetadata;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<StoreMetadata> getStoreMetadata() {
        return storeMetadata;
    }

    public String getHoursOfOperation() {
        return hoursOfOperation;
    }

    public void setHoursOfOperation(String hoursOfOperation) {
        this.hoursOfOperation = hoursOfOperation;
    }
}
