/*
 * Describes a sale program: card types, delivery methods, item configurations, payment method
 * types, a label and a program type, filled by Gson and carried as a Parcelable. Only the item
 * configurations have a getter. writeToParcel and the parcel constructor handle the six fields in
 * the same order, lists through writeList and readList, strings through writeValue and readValue.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SaleConfigProgram implements Parcelable {

    /**
     * The lists start empty so readList has a list to append into; Gson assigns a new list when
     * the key is present, so the empty default survives only when the key is absent.
     */
    @SerializedName("cardTypes")
    @Expose
    private List<CardType> cardTypes = new ArrayList<CardType>();
    @SerializedName("deliveryMethods")
    @Expose
    private List<String> deliveryMethods = new ArrayList<String>();
    @SerializedName("itemConfigs")
    @Expose
    private List<ItemConfig> itemConfigs = new ArrayList<ItemConfig>();
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("paymentMethodTypes")
    @Expose
    private List<PaymentMethodType> paymentMethodTypes = new ArrayList<PaymentMethodType>();
    @SerializedName("programType")
    @Expose
    private String programType;

    public List<ItemConfig> getItemConfigs() {
        return itemConfigs;
    }

    public static final Parcelable.Creator<SaleConfigProgram> CREATOR = new Parcelable.Creator<SaleConfigProgram>() {


        public SaleConfigProgram createFromParcel(Parcel in) {
            return new SaleConfigProgram(in);
        }

        public SaleConfigProgram[] newArray(int size) {
            return (new SaleConfigProgram[size]);
        }

    }
            ;

    protected SaleConfigProgram(Parcel in) {
        // readList appends to the existing list instead of replacing it, which is why the fields
        // are initialised above; each element is rebuilt with the given class loader.
        in.readList(this.cardTypes, (CardType.class.getClassLoader()));
        in.readList(this.deliveryMethods, (java.lang.String.class.getClassLoader()));
        in.readList(this.itemConfigs, (ItemConfig.class.getClassLoader()));
        this.label = ((String) in.readValue((String.class.getClassLoader())));
        in.readList(this.paymentMethodTypes, (PaymentMethodType.class.getClassLoader()));
        this.programType = ((String) in.readValue((String.class.getClassLoader())));
    }

    public SaleConfigProgram() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(cardTypes);
        dest.writeList(deliveryMethods);
        dest.writeList(itemConfigs);
        dest.writeValue(label);
        dest.writeList(paymentMethodTypes);
        dest.writeValue(programType);
    }

    public int describeContents() {
        return 0;
    }

}
