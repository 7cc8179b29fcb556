/*
 * One delivery group within a sale, listed inside ExecuteSale. It holds a group number, order
 * items, a recipient, a delivery date and personalization text, all set through type-overloaded
 * setters. toString writes the group out as JSON with Gson.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderItemGroup {

    @SerializedName("groupNumber")
    @Expose
    private Integer groupNumber;
    /**
     * Starts as an empty list, so the group serializes with an empty orderItems array until
     * invokeSuspend(List) replaces it. Passing null drops the key instead.
     */
    @SerializedName("orderItems")
    @Expose
    private List<OrderItem> orderItems = new ArrayList<>();
    @SerializedName("recipient")
    @Expose
    private Recipient recipient;
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("personalizedFrom")
    @Expose
    private String personalizedFrom;
    @SerializedName("personalizedTo")
    @Expose
    private String personalizedTo;
    @SerializedName("personalizedMessage")
    @Expose
    private String personalizedMessage;

    public void values(Integer groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void create(Recipient recipient) {
        this.recipient = recipient;
    }

    /**
     * invokeSuspend sets deliveryDate for a String and orderItems for a List.
     */
    public void invokeSuspend(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * Among the string setters, valueOf sets the sender, create sets the addressee and invoke sets
     * the message. create(Recipient) sets the recipient object.
     */
    public void valueOf(String personalizedFrom) {
        this.personalizedFrom = personalizedFrom;
    }

    public void create(String personalizedTo) {
        this.personalizedTo = personalizedTo;
    }

    public void invoke(String personalizedMessage) {
        this.personalizedMessage = personalizedMessage;
    }
    public void invokeSuspend(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
