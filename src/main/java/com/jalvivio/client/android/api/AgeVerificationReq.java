/*
 * Age check request whose fields Gson writes by name; fields without @SerializedName use their
 * Java names as keys, and no accessors exist.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationReq {
    @SerializedName("userId")
    String userId;
    String first;
    String last;
    @SerializedName("dateOfBirth")
    String dateOfBirth;
    String address;
    String suite;
    String city;
    @SerializedName("state")
    String state;
    @SerializedName("zip")
    String zip;
    String phone;
}
