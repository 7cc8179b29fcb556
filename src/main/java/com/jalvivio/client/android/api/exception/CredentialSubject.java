/*
 * Holds a credential subject with an expiry string, an id and an ageOver21 flag, mapped by Gson
 * from those JSON keys; only the flag can be read back, and toString prints all three.
 */
package com.jalvivio.client.android.api.exception;

import com.google.gson.annotations.SerializedName;

public class CredentialSubject{

    @SerializedName("expires")
    private String expires;
    @SerializedName("id")
    private String id;
    /**
     * A primitive, so a missing key reads as false.
     */
    @SerializedName("ageOver21")
    private boolean ageOver21;

    public void setExpires(String expires){
        this.expires = expires;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setAgeOver21(boolean ageOver21){
        this.ageOver21 = ageOver21;
    }

    public boolean isAgeOver21(){
        return ageOver21;
    }

    @Override
    public String toString(){
        return
                "CredentialSubject{" +
                        "expires = '" + expires + '\'' +
                        ",id = '" + id + '\'' +
                        ",ageOver21 = '" + ageOver21 + '\'' +
                        "}";
    }
}
