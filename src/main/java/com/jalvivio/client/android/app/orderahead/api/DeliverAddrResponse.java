/*
 * Gson model of a delivery address reply. Each field is filled from the JSON key in its
 * @SerializedName, three getters expose the fee and expiry values, and toString prints every field
 * for logging.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliverAddrResponse {
   @SerializedName("delivery_fee")
   private double deliveryFee;
   @SerializedName("delivery_exp_display")
   private String deliveryExpDisplay;
   /**
    * delivery_exp is read as a long here, while DeliveryAddressResponse and DeliveryData map the
    * same key to an int.
    */
   @SerializedName("delivery_exp")
   private long deliveryExp;
   @SerializedName("location")
   private Location location;
   @SerializedName("time")
   private int time;
   @SerializedName("id")
   private String id;
   @SerializedName("total_amount")
   private double totalAmount;
   @SerializedName("delivery_data")
   private DeliveryData deliveryData;

   public double getDeliveryFee() {
      return this.deliveryFee;
   }

   public String getDeliveryExpDisplay() {
      return this.deliveryExpDisplay;
   }

   public long getDeliveryExp() {
      return this.deliveryExp;
   }

   @Override
   public String toString() {
      // time and id print back to back: time 30 with id "a1" yields ",time = '30a1'" before
      // delivery_data.
      return "DeliverAddrResponse{delivery_fee = '" + this.deliveryFee + '\'' + ",total_amount = '" + this.totalAmount + '\'' + ",delivery_exp_display = '" + this.deliveryExpDisplay + '\'' + ",delivery_exp = '" + this.deliveryExp + '\'' + ",location = '" + this.location + '\'' + ",time = '" + this.time + "" + this.id + '\'' + ",delivery_data = '" + this.deliveryData + '\'' + '}';
   }
}
