/*
 * Gson model for one content entry inside an image component. It holds an image, display text,
 * perk and tier labels, card template names, a store reference and a wallet. Values are read only
 * through getters, since the class has no setters. Date-like fields stay as the raw strings from
 * the JSON and are never parsed.
 */
package com.jalvivio.client.android.app.orderahead.sanitymodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageContentModel {

    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private ImageModel image;

    @SerializedName("perk")
    @Expose
    private String perk;

    @SerializedName("_type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("_rev")
    @Expose
    private String rev;

    @SerializedName("_updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("tier")
    @Expose
    private String tier;

    @SerializedName("_createdAt")
    @Expose
    private String createdAt;

    @SerializedName("merchant_id")
    @Expose
    private String merchantId;

    /**
     * Bound to the JSON key "store"; the Java name differs from the key on the wire.
     */
    @SerializedName("store")
    @Expose
    private String favoriteStore;

    /**
     * The plural "card_templates" list is separate from the single "card_template" string below;
     * each maps on its own and either may be null.
     */
    @SerializedName("card_templates")
    @Expose
    private ArrayList<String> cardTemplateList;

    public String getPerk() {
        return perk;
    }

    public ArrayList<String> getCardTemplateList() {
        return cardTemplateList;
    }

    public String getFavoriteStore() {
        return favoriteStore;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public String getAltText() {
        return altText;
    }

    public String getCardTemplate() {
        return cardTemplate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public ImageModel getImage() {
        return image;
    }

    public String getStoreGroup() {
        return storeGroup;
    }

    public String getTier() {
        return tier;
    }

    public String getTitle() {
        return title;
    }

    public ImageWallet getWallet() {
        return wallet;
    }

    /**
     * Gson binds fields by reflection whatever their position, so these fields declared after the
     * getters are filled the same way.
     */
    @SerializedName("active_date")
    @Expose
    private String activeDate;

    @SerializedName("alt_text")
    @Expose
    private String altText;

    @SerializedName("card_template")
    @Expose
    private String cardTemplate;

    @SerializedName("expiration_date")
    @Expose
    private String expirationDate;

    @SerializedName("store_group")
    @Expose
    private String storeGroup;

    /**
     * Nested wallet object; null when the entry has no "wallet" key.
     */
    @SerializedName("wallet")
    @Expose
    private ImageWallet wallet;
}
