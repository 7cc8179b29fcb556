/*
 * Plain user record whose fields Gson reads from or writes to JSON under the names in
 * @SerializedName, with one setter and one getter per field. Accessor names do not follow the
 * fields, so each body must be checked. For example, IconCompatParcelizer() returns zip while
 * IconCompatParcelizer(String) sets phone, and read() returns suite while read(String) sets state.
 * toString prints every field in a fixed text form.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;

public class GPMUserModel {

    @SerializedName("zip")
    private String zip;

    @SerializedName("address")
    private String address;

    @SerializedName("suite")
    private String suite;

    @SerializedName("last")
    private String last;

    @SerializedName("phone")
    private String phone;

    /**
     * Sets zip; the matching getter is IconCompatParcelizer().
     */
    public void MediaBrowserCompatCustomActionResultReceiver(String zip) {
        this.zip = zip;
    }

    public String IconCompatParcelizer() {
        return zip;
    }

    public void invoke(String address) {
        this.address = address;
    }

    public String valueOf() {
        return address;
    }

    public void RemoteActionCompatParcelizer(String suite) {
        this.suite = suite;
    }

    public String read() {
        return suite;
    }

    public void invokeSuspend(String last) {
        this.last = last;
    }

    public String values() {
        return last;
    }

    /**
     * Shares a name with the zip getter but sets phone. The phone getter is
     * MediaBrowserCompatCustomActionResultReceiver().
     */
    public void IconCompatParcelizer(String phone) {
        this.phone = phone;
    }

    public String MediaBrowserCompatCustomActionResultReceiver() {
        return phone;
    }

    /**
     * Sets city, which is read back through invokeSuspend(). This field and the ones used after it
     * are declared below the methods, which Java allows.
     */
    public void valueOf(String city) {
        this.city = city;
    }

    public String invokeSuspend() {
        return city;
    }

    public void create(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String invoke() {
        return dateOfBirth;
    }

    public void read(String state) {
        this.state = state;
    }

    public String write() {
        return state;
    }

    /**
     * write(String) sets userId, while write() returns state.
     */
    public void write(String userId) {
        this.userId = userId;
    }

    public String RemoteActionCompatParcelizer() {
        return userId;
    }

    /**
     * values(String) sets first, read back through create(), while values() returns last.
     */
    public void values(String first) {
        this.first = first;
    }

    public String create() {
        return first;
    }

    /**
     * Gson serializes by field, so the position of these declarations has no effect on the JSON.
     */
    @SerializedName("city")
    private String city;

    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @SerializedName("state")
    private String state;

    @SerializedName("userId")
    private String userId;

    @SerializedName("first")
    private String first;

    @Override
    public String toString() {
        // Prints fields in a fixed order that differs from their declaration order; null values
        // print as null.
        return
                "GPMUserModel{" +
                        "zip = '" + zip + '\'' +
                        ",address = '" + address + '\'' +
                        ",suite = '" + suite + '\'' +
                        ",last = '" + last + '\'' +
                        ",phone = '" + phone + '\'' +
                        ",city = '" + city + '\'' +
                        ",dateOfBirth = '" + dateOfBirth + '\'' +
                        ",state = '" + state + '\'' +
                        ",userId = '" + userId + '\'' +
                        ",first = '" + first + '\'' +
                        "}";
    }
}
