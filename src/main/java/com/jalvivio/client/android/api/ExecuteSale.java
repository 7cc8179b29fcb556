/*
 * Request body for a sale. It is built field by field through overloaded setters and turned into
 * JSON by Gson under the names in @SerializedName. The setters share names and differ only by
 * parameter type, so the argument's static type picks the field. For example, a Boolean passed to
 * values sets the gift-box flag, while a Boolean passed to valueOf sets shipping-same-as-billing.
 * toString returns the JSON payload.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExecuteSale {

    @SerializedName("merchantId")
    @Expose
    private Integer merchantId;
    @SerializedName("cardTemplateCode")
    @Expose
    private Integer cardTemplateCode;
    @SerializedName("hasGiftBox")
    @Expose
    private Boolean hasGiftBox;
    @SerializedName("shippingSameAsBilling")
    @Expose
    private Boolean shippingSameAsBilling;
    @SerializedName("programType")
    @Expose
    private String programType;
    @SerializedName("billingContact")
    @Expose
    private BillingContact billingContact;
    @SerializedName("billingAddress")
    @Expose
    private BillingAddress billingAddress;
    /**
     * Held as paymentMethodEGift in Java but written under the JSON key "paymentMethod".
     */
    @SerializedName("paymentMethod")
    @Expose
    private PaymentMethodEGift paymentMethodEGift;
    /**
     * Starts null. Gson omits null fields by default, so the key is absent from the JSON until
     * invoke supplies a list.
     */
    @SerializedName("orderItemGroups")
    @Expose
    private List<OrderItemGroup> orderItemGroups = null;

    @SerializedName("totalPrice")
    @Expose
    private Double totalPrice;
    @SerializedName("promotionItemCount")
    @Expose
    private Integer promotionItemCount;

    /**
     * values(Boolean) sets the gift box flag and values(Integer) the merchant id. Because several
     * values overloads take object types, a bare null argument is ambiguous and must be cast.
     */
    public void values(Boolean hasGiftBox) {
        this.hasGiftBox = hasGiftBox;
    }

    public void values(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void create(Integer cardTemplateCode) {
        this.cardTemplateCode = cardTemplateCode;
    }

    public void valueOf(String programType) {
        this.programType = programType;
    }

    public void values(BillingContact billingContact) {
        this.billingContact = billingContact;
    }

    public void invokeSuspend(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void valueOf(Boolean shippingSameAsBilling) {
        this.shippingSameAsBilling = shippingSameAsBilling;
    }

    public void values(PaymentMethodEGift paymentMethodEGift) {
        this.paymentMethodEGift = paymentMethodEGift;
    }

    public void create(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * invokeSuspend(Integer) sets the promotion count, while invokeSuspend(BillingAddress) sets
     * the billing address.
     */
    public void invokeSuspend(Integer promotionItemCount) {
        this.promotionItemCount = promotionItemCount;
    }

    public void invoke(List<OrderItemGroup> orderItemGroups) {
        this.orderItemGroups = orderItemGroups;
    }


    @Override
    public String toString() {
        // Uses a new default Gson on each call. @Expose is not enforced, so every non-transient
        // field is included and nulls are skipped.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
