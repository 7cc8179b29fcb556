/*
 * Holds a proof block with jwe, created, type and verificationMethod strings as Gson maps them;
 * with no accessors, toString is the only place the shown code reads the values.
 */
package com.jalvivio.client.android.api.exception;

import com.google.gson.annotations.SerializedName;

public class Proof{

    @SerializedName("jwe")
    private String jwe;
    @SerializedName("created")
    private String created;
    @SerializedName("type")
    private String type;
    @SerializedName("verificationMethod")
    private String verificationMethod;

    @Override
    public String toString(){
        return
                "Proof{" +
                        "created = '" + created + '\'' +
                        ",jwe = '" + jwe + '\'' +
                        ",type = '" + type + '\'' +
                        ",verificationMethod = '" + verificationMethod + '\'' +
                        "}";
    }
}
