/*
 * Holds one selectable menu option as Gson parses it from the order-ahead API, plus UI selection
 * state the app attaches later, and passes it between Android components as a Parcelable. An
 * option can carry nested modifier groups, and each OptionGroup in turn holds Options, so
 * parceling recurses through both classes' CREATORs. writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order. Fields outside that sequence come back with
 * their declared defaults. The copy constructor gives a second instance whose scalar state can
 * change on its own but which shares the nested lists.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Option implements Parcelable, Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("displayid")
    private String displayId;
    @SerializedName("name")
    private String name;
    @SerializedName("isdefault")
    private boolean isDefault;
    @SerializedName("cost")
    private double cost;
    @SerializedName("children")
    private boolean children;
    @SerializedName("fields")
    private List<Field> fields;
    @SerializedName("menuitemlabels")
    private List<MenuItemLabel> menuItemLabels;
    @SerializedName("basecalories")
    private String baseCalories;
    @SerializedName("maxcalories")
    private String maxCalories;
    /**
     * Gson fills this String from the JSON key "options", the same key OptionGroup uses for its
     * option list.
     */
    @SerializedName("options")
    private String caloriesSeparator;
    @SerializedName("adjustsparentprice")
    private boolean adjustsParentPrice;
    @SerializedName("modifiers")
    private List<OptionGroup> modifiers;

    @SerializedName("adjustsparentcalories")
    private boolean adjustParentCalories;

    @SerializedName("availability")
    private Availability availability;

    /**
     * Starts as "" rather than null. getChecked treats empty and null alike and may replace either
     * with "true".
     */
    private String checked = "";

    private String checkedSelectedString;

    private String checkedPriceString;

    private String checkedPriceMandatoryString;

    private String checkedDoubleString;

    /**
     * Boxed so it has three states; it stays null until setSelected is called.
     */
    private Boolean isSelected = null;

    private String isLevelChanged = "";

    private boolean isCreditChecked;

    private double price;

    private String pizzaCustomizationSide = "";

    private String doublingOption;

    /**
     * Mapped from JSON and copied by the copy constructor, but not parceled, so an Option rebuilt
     * from a Parcel has size null.
     */
    @SerializedName("size")
    private String size;

    private int currentQuantity = 0;

    int currentSeekBarOptionQuantity = 0;

    @SerializedName("is_disabled")
    private boolean isDisabled;

    private int choiceQuantity = 0;

    public String getCheckedPriceMandatoryString() {
        return checkedPriceMandatoryString;
    }

    public void setCheckedPriceMandatoryString(String checkedPriceMandatoryString) {
        this.checkedPriceMandatoryString = checkedPriceMandatoryString;
    }

    public String getCheckedPriceString() {
        return checkedPriceString;
    }

    public void setCheckedPriceString(String checkedPriceString) {
        this.checkedPriceString = checkedPriceString;
    }

    public String getCheckedDoubleString() {
        return checkedDoubleString;
    }

    public void setCheckedDoubleString(String checkedDoubleString) {
        this.checkedDoubleString = checkedDoubleString;
    }

    public String getCheckedSelectedString() {
        return checkedSelectedString;
    }

    public void setCheckedSelectedString(String checkedSelectedString) {
        this.checkedSelectedString = checkedSelectedString;
    }

    public boolean isCreditChecked() {
        return isCreditChecked;
    }

    public void setCreditChecked(boolean creditChecked) {
        isCreditChecked = creditChecked;
    }

    public String getIsLevelChanged() {
        return isLevelChanged;
    }

    public void setIsLevelChanged(String isLevelChanged) {
        this.isLevelChanged = isLevelChanged;
    }

    /**
     * Starts at -1, a value no list index takes; neither parceled nor copied.
     */
    private int optionLevelDefaultPos = -1;

    public int getOptionLevelDefaultPos() {
        return optionLevelDefaultPos;
    }

    public void setOptionLevelDefaultPos(int optionLevelDefaultPos) {
        this.optionLevelDefaultPos = optionLevelDefaultPos;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Option() {
    }

    /**
     * Copies field by field. The fields, menuItemLabels, modifiers and availability references are
     * assigned, not duplicated, so edits inside those lists or that object show in both instances.
     * The checked*String fields, isSelected, isLevelChanged, isCreditChecked,
     * currentSeekBarOptionQuantity and optionLevelDefaultPos are not copied and keep their
     * defaults.
     */
    public Option(Option option) {
        this.id = option.id;
        this.displayId = option.displayId;
        this.name = option.name;
        this.isDefault = option.isDefault;
        this.cost = option.cost;
        this.children = option.children;
        this.fields = option.fields;
        this.menuItemLabels = option.menuItemLabels;
        this.baseCalories = option.baseCalories;
        this.maxCalories = option.maxCalories;
        this.caloriesSeparator = option.caloriesSeparator;
        this.adjustsParentPrice = option.adjustsParentPrice;
        this.modifiers = option.modifiers;
        this.adjustParentCalories = option.adjustParentCalories;
        this.availability = option.availability;
        this.checked = option.checked;
        this.price = option.price;
        this.pizzaCustomizationSide = option.pizzaCustomizationSide;
        this.doublingOption = option.doublingOption;
        this.currentQuantity = option.currentQuantity;
        this.isDisabled = option.isDisabled;
        this.size = option.size;
        this.choiceQuantity = option.choiceQuantity;
    }

    /**
     * Turns an unset flag into "true" for default options and stores it. Example: with isDefault
     * true and checked "" or null, this returns "true" now and on later calls, even after
     * setChecked(""). With isDefault false and checked "", it returns "". A non-empty value such
     * as "false" comes back unchanged whatever isDefault is.
     */
    public String getChecked() {
        if (isDefault && TextUtils.isEmpty(checked)) {
            checked = "true";
        }
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public Boolean isSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Availability getAvailability() {
        return availability;
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, dropping or moving a
     * read without the same change there misaligns every later value. fields and menuItemLabels
     * are filled into fresh ArrayLists with their element classes' loaders. modifiers are rebuilt
     * through OptionGroup.CREATOR, which reads nested Options back through this constructor.
     * availability is cast back from the Serializable it was written as.
     */
    protected Option(Parcel in) {
        id = in.readLong();
        displayId = in.readString();
        name = in.readString();
        isDefault = in.readByte() != 0;
        cost = in.readDouble();
        children = in.readByte() != 0;
        fields = new ArrayList<>();
        in.readList(fields, Field.class.getClassLoader());
        menuItemLabels = new ArrayList<>();
        in.readList(menuItemLabels, MenuItemLabel.class.getClassLoader());
        baseCalories = in.readString();
        maxCalories = in.readString();
        caloriesSeparator = in.readString();
        adjustsParentPrice = in.readByte() != 0;
        modifiers = in.createTypedArrayList(OptionGroup.CREATOR);
        adjustParentCalories = in.readByte() != 0;
        availability = (Availability) in.readSerializable();
        checked = in.readString();
        pizzaCustomizationSide = in.readString();
        doublingOption = in.readString();
        currentQuantity = in.readInt();
        isDisabled = in.readByte() != 0;
        choiceQuantity = in.readInt();
    }

    /**
     * OptionGroup's Parcel constructor passes this directly to rebuild its options list.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    public List<OptionGroup> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<OptionGroup> modifiers) {
        this.modifiers = modifiers;
    }

    public long getId() {
        return id;
    }

    public int getCurrentSeekBarOptionQuantity() {
        return currentSeekBarOptionQuantity;
    }

    public void setCurrentSeekBarOptionQuantity(int currentSeekBarOptionQuantity) {
        this.currentSeekBarOptionQuantity = currentSeekBarOptionQuantity;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public boolean isChildren() {
        return children;
    }

    public void setChildren(boolean children) {
        this.children = children;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public List<MenuItemLabel> getMenuItemLabels() {
        return menuItemLabels;
    }

    public void setMenuItemLabels(List<MenuItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    public String getBaseCalories() {
        return baseCalories;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    public boolean isAdjustsParentPrice() {
        return adjustsParentPrice;
    }

    public void setAdjustsParentPrice(boolean adjustsParentPrice) {
        this.adjustsParentPrice = adjustsParentPrice;
    }

    public boolean isAdjustParentCalories() {
        return adjustParentCalories;
    }

    public void setAdjustParentCalories(boolean adjustParentCalories) {
        this.adjustParentCalories = adjustParentCalories;
    }

    public String getPizzaCustomizationSide() {
        return pizzaCustomizationSide;
    }

    public void setPizzaCustomizationSide(String pizzaCustomizationSide) {
        this.pizzaCustomizationSide = pizzaCustomizationSide;
    }

    public String getDoublingOption() {
        return doublingOption;
    }

    public void setDoublingOption(String doublingOption) {
        this.doublingOption = doublingOption;
    }

    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(int currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }


    public int getChoiceQuantity() {
        return choiceQuantity;
    }

    public void setChoiceQuantity(int choiceQuantity) {
        this.choiceQuantity = choiceQuantity;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, which the Parcel constructor turns back with !=
     * 0. fields and menuItemLabels use writeList, so their elements must be values Parcel can
     * write generically. modifiers use writeTypedList, so each OptionGroup writes itself and in
     * turn writes its own Options.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayId);
        dest.writeString(name);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeDouble(cost);
        dest.writeByte((byte) (children ? 1 : 0));
        dest.writeList(fields);
        dest.writeList(menuItemLabels);
        dest.writeString(baseCalories);
        dest.writeString(maxCalories);
        dest.writeString(caloriesSeparator);
        dest.writeByte((byte) (adjustsParentPrice ? 1 : 0));
        dest.writeTypedList(modifiers);
        dest.writeByte((byte) (adjustParentCalories ? 1 : 0));
        dest.writeSerializable(availability);
        dest.writeString(checked);
        dest.writeString(pizzaCustomizationSide);
        dest.writeString(doublingOption);
        dest.writeInt(currentQuantity);
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        dest.writeInt(choiceQuantity);
    }

    /**
     * Returns 0 because nothing written here carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
