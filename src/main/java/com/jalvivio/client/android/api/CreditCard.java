package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This pojo carries the credit card info
 */

public class CreditCard {

    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("month")
    @Expose
    private String month;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("verification_value")
    @Expose
    private String verificationValue;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    private String memo;

    private String note;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("shipping_address1")
    @Expose
    private String shippingAddress1;
    @SerializedName("shipping_address2")
    @Expose
    private String shippingAddress2;
    @SerializedName("shipping_city")
    @Expose
    private String shippingCity;
    @SerializedName("shipping_state")
    @Expose
    private String shippingState;
    @SerializedName("shipping_zip")
    @Expose
    private String shippingZip;
    @SerializedName("shipping_country")
    @Expose
    private String shippingCountry;
    @SerializedName("shipping_phone_number")
    @Expose
    private String shippingPhoneNumber;

    /**
     * @return First name of card owner
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets first name from card owner
     *
     * @param firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return last name of card owner
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets last name of card owner
     *
     * @param lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return card Number
     */
    public String getNumber() {
        return number;
    }


    /**
     * set card Number
     *
     * @param number
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * @return security number
     */
    public String getVerificationValue() {
        return verificationValue;
    }

    /**
     * set card verification value
     *
     * @param verificationValue
     */
    public void setVerificationValue(String verificationValue) {
        this.verificationValue = verificationValue;
    }

    /**
     * @return month when card expired
     */
    public String getMonth() {
        return month;
    }

    /**
     * sets month when card will expire
     *
     * @param month
     */
    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * @returns year when card will expire
     */
    public String getYear() {
        return year;
    }

    /**
     * sets year
     *
     * @param year
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * return street address for first line user billing address
     *
     * @return
     */
    public String getAddress1() {
        return address1;
    }


    /**
     * return street address second line where user billing address if exceed from first line
     *
     * @return
     */
    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * return city of the card user billing address
     *
     * @return
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets city for user billing address
     *
     * @param city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * return billing address state of card
     *
     * @return
     */
    public String getState() {
        return state;
    }

    /**
     * Sets state for user billing address
     *
     * @param state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Return card holder ZIP
     *
     * @return
     */
    public String getZip() {
        return zip;
    }

    /**
     * sets ZIP code for user billing address
     *
     * @param zip
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * @return country of the user billing address
     */
    public String getCountry() {
        return country;
    }

    /**
     * Sets country for user billing address
     *
     * @param country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return user phone number
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets user contact number
     *
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
