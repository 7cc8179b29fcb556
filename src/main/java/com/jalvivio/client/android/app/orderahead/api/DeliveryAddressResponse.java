/*
 * Gson model of a delivery address reply holding fee, expiry, location, time, total and nested
 * DeliveryData; its fields are read only through toString.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddressResponse {
   /**
    * delivery_fee is an int, so Gson rejects a fractional JSON value such as 2.5 with a parse
    * error.
    */
   @SerializedName("delivery_fee")
   private int deliveryFee;
   @SerializedName("delivery_exp_display")
   private String deliveryExpDisplay;
   @SerializedName("delivery_exp")
   private int deliveryExp;
   /**
    * Typed Object, so Gson fills location with its generic form of the JSON value (map, list,
    * string, number) rather than a Location.
    */
   @SerializedName("location")
   private Object location;
   @SerializedName("time")
   private int time;
   @SerializedName("total_amount")
   private double totalAmount;
   @SerializedName("delivery_data")
   private DeliveryData deliveryData;

   @Override
   public String toString() {
      return "DeliveryAddressResponse{delivery_fee = '" + this.deliveryFee + '\'' + ",total_amount = '" + this.totalAmount + '\'' + ",delivery_exp_display = '" + this.deliveryExpDisplay + '\'' + ",delivery_exp = '" + this.deliveryExp + '\'' + ",location = '" + this.location + '\'' + ",time = '" + this.time + '\'' + ",delivery_data = '" + this.deliveryData + '\'' + '}';
   }
}
