/*
 * Response for the offers content call, which Gson fills from JSON into a status block, some
 * top-level strings and one nested data block. The status block carries the result code and
 * message, and the data block carries the offer's image, text and a list of offer IDs. Several
 * fields have only setters (lid, adobeAnalyticsURL, and in the data block offerValue, brandName,
 * category, offerIds), so after parsing they can be set but not read from outside. Each nested
 * class is static, so Gson can build it without an outer instance.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Using this pojo for holding response of offers content
 */


public  class AltriaGetContent {

    /**
     * Read this first: its code and message describe the outcome of the call, separate from
     * whether data is present.
     */
    @SerializedName("status")
    @Expose
    private Status status;
    @SerializedName("lid")
    @Expose
    private String lid;
    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    @SerializedName("adobeAnalyticsURL")
    @Expose
    private String adobeAnalyticsURL;
    @SerializedName("campaignID")
    @Expose
    private String campaignID;
    /**
     * A single object, not a list, even though the nested class name is singular; a JSON array
     * under this key would make Gson fail to parse.
     */
    @SerializedName("data")
    @Expose
    private Datum data;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setAdobeAnalyticsURL(String adobeAnalyticsURL) {
        this.adobeAnalyticsURL = adobeAnalyticsURL;
    }

    public String getCampaignID() {
        return campaignID;
    }

    public void setCampaignID(String campaignID) {
        this.campaignID = campaignID;
    }

    public Datum getData() {
        return data;
    }

    public void setData(Datum data) {
        this.data = data;
    }

    /**
     * Offer content block: image path, ID and type for the picture, plus the offer text pieces
     * shown with it.
     */
    public static class Datum {

        /**
         * Starts as null and stays null when the JSON has no offerIds key; callers must check
         * before looping.
         */
        @SerializedName("offerIds")
        @Expose
        private List<OfferId> offerIds = null;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("imagePath")
        @Expose
        private String imagePath;
        @SerializedName("imageId")
        @Expose
        private String imageId;
        @SerializedName("imageType")
        @Expose
        private String imageType;
        @SerializedName("offerValue")
        @Expose
        private String offerValue;
        @SerializedName("brandName")
        @Expose
        private String brandName;
        @SerializedName("offerText")
        @Expose
        private String offerText;
        /**
         * Typed as Object, so Gson fills it with whatever JSON shape arrives (a string, number,
         * map or list), and the caller must check its type before use.
         */
        @SerializedName("middleText")
        @Expose
        private Object middleText;
        @SerializedName("offerText2")
        @Expose
        private Object offerText2;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public void setOfferValue(String offerValue) {
            this.offerValue = offerValue;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getOfferText() {
            return offerText;
        }

        public void setOfferText(String offerText) {
            this.offerText = offerText;
        }

        public Object getMiddleText() {
            return middleText;
        }

        public void setMiddleText(Object middleText) {
            this.middleText = middleText;
        }

        public Object getOfferText2() {
            return offerText2;
        }

        public void setOfferText2(Object offerText2) {
            this.offerText2 = offerText2;
        }

        public void setOfferIds(List<OfferId> offerIds) {
            this.offerIds = offerIds;
        }

    }


    /**
     * Wraps one offer ID string; it is written only through the setter and has no getter.
     */
    public static class OfferId {
        @SerializedName("offerID")
        @Expose
        private String offerID;

        public void setOfferID(String offerID) {
            this.offerID = offerID;
        }
    }


    /**
     * Outcome of the call; errorDetails is Object, so any JSON shape is accepted there, and it can
     * be set but not read.
     */
    public static class Status {
        @SerializedName("statusCode")
        @Expose
        private String statusCode;
        @SerializedName("statusMessage")
        @Expose
        private String statusMessage;
        @SerializedName("errorDetails")
        @Expose
        private Object errorDetails;

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }

        public void setErrorDetails(Object errorDetails) {
            this.errorDetails = errorDetails;
        }
    }

}
