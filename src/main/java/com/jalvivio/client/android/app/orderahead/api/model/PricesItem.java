/*
 * Gson model for a named price with a weight and a default flag, filled by Gson or the setters and
 * read back only through toString.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

public class PricesItem {
    @SerializedName("price")
    private double price;

    @SerializedName("name")
    private String name;

    @SerializedName("weight")
    private String weight;

    @SerializedName("is_default")
    private boolean isDefault;

    public PricesItem() {
    }

    /**
     * Takes an int and widens it into the double field, so setPrice(3) stores 3.0 and toString
     * prints price = '3.0'. A fractional price can be set only through Gson.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        return
                "PricesItem{" +
                        "price = '" + price + '\'' +
                        ",name = '" + name + '\'' +
                        ",weight = '" + weight + '\'' +
                        ",is_default = '" + isDefault + '\'' +
                        "}";
    }
}
