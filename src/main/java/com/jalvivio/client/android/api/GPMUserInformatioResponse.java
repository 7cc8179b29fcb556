/*
 * Holds a credential document as parsed by Gson: issuer, issuance date, id, proof, type and
 * context lists, and the credential subject. Only the subject can be read or replaced through
 * accessors. The other fields are filled by Gson alone and appear only in toString.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import com.jalvivio.client.android.api.exception.CredentialSubject;
import com.jalvivio.client.android.api.exception.Proof;

import java.util.List;

public class GPMUserInformatioResponse {

    @SerializedName("issuanceDate")
    private String issuanceDate;

    @SerializedName("credentialSubject")
    private CredentialSubject credentialSubject;

    @SerializedName("id")
    private String id;

    @SerializedName("proof")
    private Proof proof;

    @SerializedName("type")
    private List<String> type;

    @SerializedName("@context")
    private List<String> context;

    @SerializedName("issuer")
    private String issuer;

    public void valueOf(CredentialSubject credentialSubject) {
        this.credentialSubject = credentialSubject;
    }

    public CredentialSubject create() {
        return credentialSubject;
    }

    @Override
    public String toString() {
        // A hand-written text form, not JSON. Nested objects print through their own toString, and
        // null fields print as null.
        return
                "GPMUserInformatioResponse{" +
                        "issuanceDate = '" + issuanceDate + '\'' +
                        ",credentialSubject = '" + credentialSubject + '\'' +
                        ",id = '" + id + '\'' +
                        ",proof = '" + proof + '\'' +
                        ",type = '" + type + '\'' +
                        ",@context = '" + context + '\'' +
                        ",issuer = '" + issuer + '\'' +
                        "}";
    }
}
