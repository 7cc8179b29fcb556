/*
 * Client-side model of an item with its option groups and item slots, filled by Gson from the API
 * and passed between Android components as a Parcelable. Only six fields travel through a Parcel:
 * imagePath, optionGroup, odId, name, description and images, written and read back in that same
 * order. After a Parcel round trip, pizzaGroup, itemSlots, the alcohol flag and the three step
 * flags come back as null or false. Setters let the rest of the app fill or change any field after
 * parsing.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Modifiers implements Parcelable, Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Maps the JSON key "alcohol"; read and written through isAlcoholContent and
     * setAlcoholContent.
     */
    @SerializedName("alcohol")
    private boolean isAlcoholContent;
    private HashMap<String, List<String>> pizzaGroup = null;
    private List<String> images = null;
    @SerializedName("imagepath")
    private String imagePath;
    @SerializedName("optiongroups")
    private List<OptionGroup> optionGroup;
    @SerializedName("odId")
    private String odId;
    @SerializedName("item_slots")
    private List<ItemSlotsItem> itemSlots;

    @SerializedName("skip_popup")
    private  boolean skip_popup;

    @SerializedName("skip_steps")
    private  boolean skipSteps;

    @SerializedName("use_step_description")
    private  boolean use_step_description;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<OptionGroup> getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(List<OptionGroup> optionGroup) {
        this.optionGroup = optionGroup;
    }

    public List<ItemSlotsItem> getItemSlots() {
        return itemSlots;
    }

    public boolean getSkip_popup() {
        return skip_popup;
    }

    public void setSkip_popup(boolean skip_popup) {
        this.skip_popup = skip_popup;
    }

    public boolean getSkipSteps() {
        return skipSteps;
    }

    public void setSkipSteps(boolean skipSteps) {
        this.skipSteps = skipSteps;
    }

    public boolean getUse_step_description() {
        return use_step_description;
    }

    public void setUse_step_description(boolean use_step_description) {
        this.use_step_description = use_step_description;
    }

    public void setItemSlots(List<ItemSlotsItem> itemSlots) {
        this.itemSlots = itemSlots;
    }

    public HashMap<String, List<String>> getPizzaGroup() {
        return pizzaGroup;
    }

    public void setPizzaGroup(HashMap<String, List<String>> pizzaGroup) {
        this.pizzaGroup = pizzaGroup;
    }

    /**
     * Must read in writeToParcel's order. createTypedArrayList uses OptionGroup.CREATOR for each
     * element, and like createStringArrayList it returns null when a null list was written.
     */
    protected Modifiers(Parcel in) {
        imagePath = in.readString();
        optionGroup = in.createTypedArrayList(OptionGroup.CREATOR);
        odId = in.readString();
        name = in.readString();
        description = in.readString();
        images = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Modifiers> CREATOR = new Parcelable.Creator<Modifiers>() {
        @Override
        public Modifiers createFromParcel(Parcel in) {
            return new Modifiers(in);
        }

        @Override
        public Modifiers[] newArray(int size) {
            return new Modifiers[size];
        }
    };

    /**
     * Used by Gson and by callers that build an instance field by field through the setters.
     */
    public Modifiers() {

    }

    public String getOdId() {
        return odId;
    }

    public boolean isAlcoholContent() {
        return isAlcoholContent;
    }

    public void setAlcoholContent(boolean alcoholContent) {
        isAlcoholContent = alcoholContent;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields by position; adding a field here needs the matching read at the same
     * position in the Parcel constructor, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeTypedList(optionGroup);
        dest.writeString(odId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeStringList(images);
    }
}
