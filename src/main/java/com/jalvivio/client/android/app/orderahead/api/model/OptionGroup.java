/*
 * Holds one group of modifier options for a menu item as Gson parses it, plus selection and layout
 * state the app sets later, and parcels it for passing between Android components. Its options
 * list holds Option objects whose own modifiers are OptionGroups again. A Parcel write or read
 * therefore walks the whole tree, alternating between the two CREATORs. The selection limits are
 * stored as unparsed Strings. writeToParcel and the Parcel constructor share one field order, and
 * every field outside that sequence has its default after a round trip.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OptionGroup implements Parcelable, Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("description")
    private String description;
    @SerializedName("mandatory")
    private boolean mandatory;
    @SerializedName("options")
    private List<Option> options;
    @SerializedName("parentchoiceid")
    private String parentChoiceId;
    /**
     * The min and max select, aggregate and choice-quantity limits stay the raw JSON strings, and
     * this class never parses them. A missing key leaves null, and a non-numeric value is kept as
     * given.
     */
    @SerializedName("minselects")
    private String minSelects;
    @SerializedName("maxselects")
    private String maxSelects;
    @SerializedName("minaggregatequantity")
    private String minAggregateQuantity;
    @SerializedName("maxaggregatequantity")
    private String maxAggregateQuantity;
    @SerializedName("minchoicequantity")
    private String minChoiceQuantity;
    @SerializedName("maxchoicequantity")
    private String maxChoiceQuantity;
    @SerializedName("supportschoicequantities")
    private boolean supportsChoiceQuantities;
    private boolean isChildClicked;
    /**
     * A list of lists of conditions, nested as in the JSON. It is not parceled, so it is null in
     * an OptionGroup rebuilt from a Parcel.
     */
    @SerializedName("option_conditions")
    private List<List<OptionConditionsItem>> optionConditionsItemList;
    /**
     * Because this class has a no-argument constructor, Gson runs this initializer, so a response
     * without the key leaves "" rather than null.
     */
    @SerializedName("categoryType")
    private String categoryType = "";
    @SerializedName("pizzaAllowDoubling")
    private boolean pizzaAllowDoubling;
    private String optionGroup;

    @SerializedName("quantities")
    private boolean quantities;

    @SerializedName("choicequantityincrement")
    private String choicequantityincrement;

    private List<String> sizeConditions;

    private boolean isSelected;
    private boolean isMultiSelect;

    private int currentSeekBarOptionGroupQuantity = 0;

    /**
     * Starts at -1, a value no list index takes, like Option's field of the same name.
     */
    private int optionLevelDefaultPos = -1;

    public int getOptionLevelDefaultPos() {
        return optionLevelDefaultPos;
    }

    public void setOptionLevelDefaultPos(int optionLevelDefaultPos) {
        this.optionLevelDefaultPos = optionLevelDefaultPos;
    }

    public OptionLevel getOptionLevel() {
        return optionLevel;
    }

    public void setOptionLevel(OptionLevel optionLevel) {
        this.optionLevel = optionLevel;
    }

    public String getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(String optionGroup) {
        this.optionGroup = optionGroup;
    }

    private OptionLevel optionLevel;
    private String optionValue;

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public int getCurrentSeekBarOptionGroupQuantity() {
        return currentSeekBarOptionGroupQuantity;
    }

    public void setCurrentSeekBarOptionGroupQuantity(int currentSeekBarOptionGroupQuantity) {
        this.currentSeekBarOptionGroupQuantity = currentSeekBarOptionGroupQuantity;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    private String selectedOption;

    public List<List<OptionConditionsItem>> getOptionConditionsItemList() {
        return optionConditionsItemList;
    }

    public void setOptionConditionsItemList(List<List<OptionConditionsItem>> optionConditionsItemList) {
        this.optionConditionsItemList = optionConditionsItemList;
    }

    public boolean isChildClicked() {
        return isChildClicked;
    }

    public void setChildClicked(boolean childClicked) {
        isChildClicked = childClicked;
    }

    public OptionGroup() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getParentChoiceId() {
        return parentChoiceId;
    }

    public void setParentChoiceId(String parentChoiceId) {
        this.parentChoiceId = parentChoiceId;
    }

    public String getMinSelects() {
        return minSelects;
    }

    public void setMinSelects(String minSelects) {
        this.minSelects = minSelects;
    }

    public String getMaxSelects() {
        return maxSelects;
    }

    public void setMaxSelects(String maxSelects) {
        this.maxSelects = maxSelects;
    }

    public String getMinAggregateQuantity() {
        return minAggregateQuantity;
    }

    public void setMinAggregateQuantity(String minAggregateQuantity) {
        this.minAggregateQuantity = minAggregateQuantity;
    }

    public String getMaxAggregateQuantity() {
        return maxAggregateQuantity;
    }

    public void setMaxAggregateQuantity(String maxAggregateQuantity) {
        this.maxAggregateQuantity = maxAggregateQuantity;
    }

    public String getMinChoiceQuantity() {
        return minChoiceQuantity;
    }

    public void setMinChoiceQuantity(String minChoiceQuantity) {
        this.minChoiceQuantity = minChoiceQuantity;
    }

    public String getMaxChoiceQuantity() {
        return maxChoiceQuantity;
    }

    public void setMaxChoiceQuantity(String maxChoiceQuantity) {
        this.maxChoiceQuantity = maxChoiceQuantity;
    }

    public boolean isSupportsChoiceQuantities() {
        return supportsChoiceQuantities;
    }

    public void setSupportsChoiceQuantities(boolean supportsChoiceQuantities) {
        this.supportsChoiceQuantities = supportsChoiceQuantities;
    }

    /**
     * Mirrors writeToParcel read for read. options come back through Option.CREATOR, which
     * rebuilds each Option's own modifier groups through this class's CREATOR, so a nested tree is
     * read depth first. Fields not read here, such as optionConditionsItemList and sizeConditions,
     * stay null, and the UI flags stay false, -1 or 0.
     */
    protected OptionGroup(Parcel in) {
        id = in.readLong();
        description = in.readString();
        mandatory = in.readByte() != 0;
        options = in.createTypedArrayList(Option.CREATOR);
        parentChoiceId = in.readString();
        minSelects = in.readString();
        maxSelects = in.readString();
        minAggregateQuantity = in.readString();
        maxAggregateQuantity = in.readString();
        minChoiceQuantity = in.readString();
        maxChoiceQuantity = in.readString();
        supportsChoiceQuantities = in.readByte() != 0;
        isChildClicked = in.readByte() != 0;
        categoryType = in.readString();
        pizzaAllowDoubling = in.readByte() != 0;
        quantities = in.readByte() != 0;
        choicequantityincrement = in.readString();
    }

    /**
     * Option's Parcel constructor passes this explicitly to read its modifiers list.
     */
    public static final Creator<OptionGroup> CREATOR = new Creator<OptionGroup>() {
        @Override
        public OptionGroup createFromParcel(Parcel in) {
            return new OptionGroup(in);
        }

        @Override
        public OptionGroup[] newArray(int size) {
            return new OptionGroup[size];
        }
    };

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public boolean isPizzaAllowDoubling() {
        return pizzaAllowDoubling;
    }

    public void setPizzaAllowDoubling(boolean pizzaAllowDoubling) {
        this.pizzaAllowDoubling = pizzaAllowDoubling;
    }

    public boolean isQuantities() {
        return quantities;
    }

    public void setQuantities(boolean quantities) {
        this.quantities = quantities;
    }

    public String getChoicequantityincrement() {
        return choicequantityincrement;
    }

    public void setChoicequantityincrement(String choicequantityincrement) {
        this.choicequantityincrement = choicequantityincrement;
    }

    /**
     * Writes 17 values. Each boolean becomes one byte, 1 or 0. options use writeTypedList, so each
     * Option writes itself and recurses into its modifiers. A field added here needs the matching
     * read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(description);
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeTypedList(options);
        dest.writeString(parentChoiceId);
        dest.writeString(minSelects);
        dest.writeString(maxSelects);
        dest.writeString(minAggregateQuantity);
        dest.writeString(maxAggregateQuantity);
        dest.writeString(minChoiceQuantity);
        dest.writeString(maxChoiceQuantity);
        dest.writeByte((byte) (supportsChoiceQuantities ? 1 : 0));
        dest.writeByte((byte) (isChildClicked ? 1 : 0));
        dest.writeString(categoryType);
        dest.writeByte((byte) (pizzaAllowDoubling ? 1 : 0));
        dest.writeByte((byte) (quantities ? 1 : 0));
        dest.writeString(choicequantityincrement);

    }

    /**
     * Returns 0 because nothing written here carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getSizeConditions() {
        return sizeConditions;
    }

    public void setSizeConditions(List<String> sizeConditions) {
        this.sizeConditions = sizeConditions;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }
}
