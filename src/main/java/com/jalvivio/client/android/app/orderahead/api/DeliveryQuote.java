/*
 * Gson model of a delivery quote: duration, success flag, id, fee, expiry and a raw sub-object,
 * each read from the JSON key in its @SerializedName.
 */
package com.jalvivio.client.android.app.orderahead.api;

import com.google.gson.annotations.SerializedName;

public class DeliveryQuote {
   @SerializedName("duration")
   private int duration;
   @SerializedName("success")
   private boolean success;
   @SerializedName("quote_id")
   private int quoteId;
   @SerializedName("fee")
   private double fee;
   @SerializedName("raw")
   private Raw raw;
   @SerializedName("exp")
   private int exp;

   @Override
   public String toString() {
      // quote_id and fee print together: quote_id 7 with fee 4.5 yields "quote_id = '74.5'".
      return "DeliveryQuote{duration = '" + this.duration + '\'' + ",success = '" + this.success + '\'' + ",quote_id = '" + this.quoteId + "" + this.fee + '\'' + ",raw = '" + this.raw + '\'' + ",exp = '" + this.exp + '\'' + '}';
   }
}
