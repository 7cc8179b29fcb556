/*
 * Price calculation request whose fields are set one by one and then written to JSON. toString
 * builds a new Gson per call, so a default Gson writes every non-null field: with merchantId "12"
 * and tierCode 3 set, the result is {"merchantId":"12","tierCode":3,"orderItemGroups":[]}.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * For price calculation request body. It will be passed to json
 */


public class CalculatePrice {

    @SerializedName("merchantId")
    @Expose
    private String merchantId;
    @SerializedName("cardTemplateCode")
    @Expose
    private Integer cardTemplateCode;
    @SerializedName("tierCode")
    @Expose
    private Integer tierCode;
    @SerializedName("programType")
    @Expose
    private String programType;
    /**
     * Starts as an empty list, so the JSON holds an empty array rather than dropping the key;
     * passing null to the setter makes the key vanish.
     */
    @SerializedName("orderItemGroups")
    @Expose
    private List<OrderItemGroup> orderItemGroups = new ArrayList<>();


    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCardTemplateCode(Integer cardTemplateCode) {
        this.cardTemplateCode = cardTemplateCode;
    }

    public void setTierCode(Integer tierCode) {
        this.tierCode = tierCode;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setOrderItemGroups(List<OrderItemGroup> orderItemGroups) {
        this.orderItemGroups = orderItemGroups;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
