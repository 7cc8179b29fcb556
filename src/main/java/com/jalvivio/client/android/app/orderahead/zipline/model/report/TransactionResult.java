/*
 * One entry of a transaction report or lookup, holding a fuel result or an in-store result plus a
 * session id and a status. The date, store name and amount getters pass the call to whichever
 * result is present, trying the fuel result first. When neither result is present, they return
 * fixed defaults instead of null.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionResult implements Serializable {

    @SerializedName("fuelTransactionResult")
    private FuelTransactionResult fuelTransactionResult;

    @SerializedName("mobileAuthSessionID")
    private String sessionID;

    /**
     * Primitive, so a missing "transactionStatus" reads as 0; setTransactionStatus lets callers
     * overwrite it after parsing.
     */
    @SerializedName("transactionStatus")
    private long transactionStatus;

    @SerializedName("insideStoreTransactionResult")
    private InSideStoreTransactionResult inStoreTransactionResult;

    public FuelTransactionResult getFuelTransactionResult() {
        return fuelTransactionResult;
    }

    public String getSessionID() {
        return sessionID;
    }

    public long getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(long transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    /**
     * Falls back to "" when both results are null. If the fuel result exists but its date is null,
     * that null is returned without trying the in-store result.
     */
    public String getTransactionDate(){
        String transactionDate = "";
        if(getFuelTransactionResult() != null) {
            transactionDate = getFuelTransactionResult().getTransactionDate();
        }else if(getInStoreTransactionResult() != null){
            transactionDate = getInStoreTransactionResult().getTransactionDate();
        }
        return transactionDate;
    }
    public String getStoreName(){
        String storeName = "";
        if(getFuelTransactionResult() != null) {
            storeName = getFuelTransactionResult().getStoreName();
        }else if(getInStoreTransactionResult() != null){
            storeName = getInStoreTransactionResult().getStoreName();
        }
        return storeName;
    }

    /**
     * The default "$ 0.00" matches the in-store format, while a fuel result gives "$12.50" with no
     * space, so the two sources display differently.
     */
    public String getAmount(){
        String amount = "$ 0.00";
        if(getFuelTransactionResult() != null) {
            amount = getFuelTransactionResult().getAmount();
        }else if(getInStoreTransactionResult() != null){
            amount = getInStoreTransactionResult().getAmount();
        }
        return amount;
    }
    public InSideStoreTransactionResult getInStoreTransactionResult() {
        return inStoreTransactionResult;
    }
}
