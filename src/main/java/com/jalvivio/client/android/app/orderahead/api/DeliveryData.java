/*
 * Gson model of the nested delivery details: address and zip, fee and lead time, quote, location
 * and error fields, each mapped from the JSON key in its @SerializedName; toString prints every
 * field.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliveryData {
   @SerializedName("zip")
   private String zip;
   /**
    * Nested object parsed by Gson into a DeliveryQuote using that class's own key mapping.
    */
   @SerializedName("delivery_quote")
   private DeliveryQuote deliveryQuote;
   @SerializedName("address")
   private String address;
   @SerializedName("address2")
   private String address2;
   @SerializedName("delivery_fail")
   private boolean deliveryFail;
   @SerializedName("delivery_lead")
   private int deliveryLead;
   @SerializedName("type")
   private String type;
   @SerializedName("base_delivery_fee")
   private double baseDeliveryFee;
   /**
    * Parsed into a Location, unlike DeliveryAddressResponse, which keeps location as a plain
    * Object.
    */
   @SerializedName("location")
   private Location location;
   @SerializedName("set_zip")
   private boolean setZip;
   @SerializedName("delivery_type")
   private String deliveryType;
   @SerializedName("delivery_exp")
   private int deliveryExp;
   /**
    * Typed Object, so whatever JSON sits under delivery_error is kept in Gson's generic form (map,
    * list, string, number) or null.
    */
   @SerializedName("delivery_error")
   private Object deliveryError;

   @Override
   public String toString() {
      // Nested quote and location are printed through their own toString; location comes after
      // delivery_exp here, not in field order.
      return "DeliveryData{zip = '" + this.zip + '\'' + ",delivery_quote = '" + this.deliveryQuote + '\'' + ",address = '" + this.address + '\'' + ",address2 = '" + this.address2 + '\'' + ",delivery_fail = '" + this.deliveryFail + '\'' + ",delivery_lead = '" + this.deliveryLead + '\'' + ",type = '" + this.type + '\'' + ",base_delivery_fee = '" + this.baseDeliveryFee + '\'' + ",set_zip = '" + this.setZip + '\'' + ",delivery_type = '" + this.deliveryType + '\'' + ",delivery_exp = '" + this.deliveryExp + '\'' + ",location = '" + this.location + '\'' + ",delivery_error = '" + this.deliveryError + '\'' + '}';
   }
}
