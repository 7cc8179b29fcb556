/*
 * Catalog item configuration. It combines fields parsed from JSON by Gson with client-side fields
 * that carry no @SerializedName and are set only through accessors. It crosses Android components
 * as a Parcelable: writeToParcel writes every field in one fixed order, and the Parcel constructor
 * reads them back in the same order, lists included. Overloaded accessors share names across
 * unrelated fields and are told apart only by parameter type. For example, create(Double) sets
 * numericPrice, create(String) sku and create(int) rank, while create() returns rank.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;


public class ItemConfig implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("customerPriceEnabled")
    @Expose
    private Boolean customerPriceEnabled;
    @SerializedName("initialPrice")
    @Expose
    private String initialPrice;
    @SerializedName("itemType")
    @Expose
    private String itemType;
    @SerializedName("label")
    @Expose
    private String label;

    /**
     * Returns a boxed Boolean, which is null when the JSON left the flag out; unboxing it in a
     * condition then throws NullPointerException.
     */
    public Boolean invokeSuspend() {
        return customerPriceEnabled;
    }

    @SerializedName("plural")
    @Expose
    private String plural;
    /**
     * Initialized because the Parcel constructor calls readList on it, and readList appends to the
     * existing list rather than creating one.
     */
    @SerializedName("priceList")
    @Expose
    private List<String> priceList = new ArrayList<>();
    @SerializedName("priceRangeHigh")
    @Expose
    private String priceRangeHigh;
    @SerializedName("priceRangeLow")
    @Expose
    private String priceRangeLow;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumbnailImageUrl")
    @Expose
    private String thumbnailImageUrl;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("price")
    @Expose
    private String price;

    /**
     * Returns the live list, so a caller's changes alter this item.
     */
    public List<String> IconCompatParcelizer() {
        return priceList;
    }

    public String RemoteActionCompatParcelizer() {
        return priceRangeHigh;
    }

    public String read() {
        return priceRangeLow;
    }

    public String MediaBrowserCompatCustomActionResultReceiver() {
        return price;
    }

    /**
     * Filled in place by the Parcel constructor, like priceList, using ItemStyle's class loader
     * for the elements.
     */
    @SerializedName("styles")
    @Expose
    private List<ItemStyle> styles = new ArrayList<>();
    /**
     * sequence and rank are primitives and default to 0. The other client-side fields are boxed
     * and default to null.
     */
    private int sequence;
    private Double numericPrice;

    private Integer count;
    private String sku;
    private String currency;
    private String unit;

    public List<ItemStyle> MediaSessionCompatQueueItem() {
        return styles;
    }
    /**
     * Stores the caller's list reference itself, so later changes by the caller show up in this
     * object.
     */
    public void values(List<ItemStyle> styles) {
        this.styles = styles;
    }

    public int write() {
        return sequence;
    }

    /**
     * values(int) sets sequence, values(List) styles and values(String) subtitle, while values()
     * returns numericPrice.
     */
    public void values(int sequence) {
        this.sequence = sequence;
    }

    public Double values() {
        return numericPrice;
    }

    public void create(Double numericPrice) {
        this.numericPrice = numericPrice;
    }

    public Integer MediaDescriptionCompat() {
        return count;
    }

    /**
     * invokeSuspend(Integer) sets count and invokeSuspend(String) currency, while invokeSuspend()
     * returns customerPriceEnabled.
     */
    public void invokeSuspend(Integer count) {
        this.count = count;
    }

    public String invoke() {
        return sku;
    }

    public void create(String sku) {
        this.sku = sku;
    }

    public String MediaMetadataCompat() {
        return currency;
    }

    public void invokeSuspend(String currency) {
        this.currency = currency;
    }

    public String MediaBrowserCompatItemReceiver() {
        return unit;
    }

    /**
     * valueOf(String) sets unit, while valueOf() returns code.
     */
    public void valueOf(String unit) {
        this.unit = unit;
    }

    public String MediaBrowserCompatSearchResultReceiver() {
        return category;
    }

    /**
     * invoke(String) sets category, while invoke() returns sku.
     */
    public void invoke(String category) {
        this.category = category;
    }

    public String MediaBrowserCompatMediaItem() {
        return subtitle;
    }

    public void values(String subtitle) {
        this.subtitle = subtitle;
    }

    public int create() {
        return rank;
    }

    public void create(int rank) {
        this.rank = rank;
    }

    private String category;
    private String subtitle;
    private int rank;

    public String valueOf() {
        return code;
    }


    public ItemConfig() {
    }

    /**
     * Reads must mirror writeToParcel one for one. Each read takes the next slot, so one missing
     * or extra read shifts every later field.
     */
    protected ItemConfig(Parcel in) {
        code = (String) in.readValue(String.class.getClassLoader());
        // readValue gives back the boxed Boolean that writeValue stored; null stays null.
        customerPriceEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        initialPrice = (String) in.readValue(String.class.getClassLoader());
        itemType = (String) in.readValue(String.class.getClassLoader());
        label = (String) in.readValue(String.class.getClassLoader());
        plural = (String) in.readValue(String.class.getClassLoader());
        // Appends into the list built by the field initializer, which runs before this constructor
        // body.
        in.readList(priceList, String.class.getClassLoader());
        priceRangeHigh = (String) in.readValue(String.class.getClassLoader());
        priceRangeLow = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        thumbnailImageUrl = (String) in.readValue(String.class.getClassLoader());
        imageUrl = (String) in.readValue(String.class.getClassLoader());
        price = (String) in.readValue(String.class.getClassLoader());
        in.readList(styles, ItemStyle.class.getClassLoader());
        // writeValue boxed sequence as an Integer, and this cast unboxes it again. It is never
        // null here because it was written from a primitive.
        sequence = (int) in.readValue(int.class.getClassLoader());
        numericPrice = (Double) in.readValue(Double.class.getClassLoader());
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        sku = (String) in.readValue(String.class.getClassLoader());
        currency = (String) in.readValue(String.class.getClassLoader());
        unit = (String) in.readValue(String.class.getClassLoader());
        category = (String) in.readValue(String.class.getClassLoader());
        subtitle = (String) in.readValue(String.class.getClassLoader());
        // Unboxed the same way as sequence. rank is the last slot, so a new field must sit at the
        // same position on both sides.
        rank = (int) in.readValue(int.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(customerPriceEnabled);
        dest.writeValue(initialPrice);
        dest.writeValue(itemType);
        dest.writeValue(label);
        dest.writeValue(plural);
        // writeList writes the element count and then each element through writeValue, which is
        // the layout readList expects.
        dest.writeList(priceList);
        dest.writeValue(priceRangeHigh);
        dest.writeValue(priceRangeLow);
        dest.writeValue(description);
        dest.writeValue(thumbnailImageUrl);
        dest.writeValue(imageUrl);
        dest.writeValue(price);
        dest.writeList(styles);
        // Autoboxed to Integer, the type the constructor's cast unboxes.
        dest.writeValue(sequence);
        dest.writeValue(numericPrice);
        dest.writeValue(count);
        dest.writeValue(sku);
        dest.writeValue(currency);
        dest.writeValue(unit);
        dest.writeValue(category);
        dest.writeValue(subtitle);
        dest.writeValue(rank);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcel uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ItemConfig> CREATOR = new Creator<ItemConfig>() {
        @Override
        public ItemConfig createFromParcel(Parcel in) {
            return new ItemConfig(in);
        }

        @Override
        public ItemConfig[] newArray(int size) {
            return new ItemConfig[size];
        }
    };

}
