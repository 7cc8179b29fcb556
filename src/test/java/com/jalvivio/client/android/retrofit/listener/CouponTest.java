/*
 * Tests the coupon host calls, each authorised by a client bearer token that postBearerToken
 * fetches. bearer() waits for that call and returns its access_token, so each test that uses it
 * makes a fresh token request first. The credential test checks the order the server requires:
 * credentialApiCall fails for a userId until ageVerification has been posted for that same userId.
 */
package com.jalvivio.client.android.retrofit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.AgeVerificationReq;
import org.json.JSONObject;
import org.junit.Test;

/** The coupon host: client token, age check and the credential that proves it. */
public class CouponTest extends LoyaltyTestBase {

    private String bearer() throws Exception {
        Result result = new Result();
        api.postBearerToken(activity, result);
        return result.<JSONObject>success().getString("access_token");
    }

    @Test
    public void bearerToken() throws Exception {
        assertTrue(bearer().length() > 10);
    }

    @Test
    public void ageVerification() throws Exception {
        // Gson fills the request from this JSON, so only keys that match AgeVerificationReq's
        // field names are set.
        AgeVerificationReq request = new Gson().fromJson("{\"userId\":\"u1\",\"first\":\"Jane\",\"last\":\"Doe\",\"dateOfBirth\":\"1990-05-01\"}",
                AgeVerificationReq.class);
        Result result = new Result();
        api.ageVerification(activity, result, request, bearer());
        assertTrue(result.<JSONObject>success().getBoolean("ageOver21"));
    }

    @Test
    public void credentialOnlyAfterTheAgeCheck() throws Exception {
        String token = bearer();
        Result before = new Result();
        api.credentialApiCall(activity, before, token, "{\"userId\":\"u2\"}");
        assertEquals("The user's age has not been verified", before.<JSONObject>error().getString("error"));

        // The server judges this birth date as under 21, as the final assertion shows, and
        // verification still succeeds.
        AgeVerificationReq request = new Gson().fromJson("{\"userId\":\"u2\",\"dateOfBirth\":\"2015-01-01\"}", AgeVerificationReq.class);
        Result check = new Result();
        api.ageVerification(activity, check, request, token);
        // Waiting on this result makes the credential call reach the server only after the age
        // check has been recorded.
        check.success();
        Result credential = new Result();
        api.credentialApiCall(activity, credential, token, "{\"userId\":\"u2\"}");
        JSONObject subject = credential.<JSONObject>success().getJSONObject("credentialSubject");
        assertEquals("u2", subject.getString("id"));
        assertEquals(false, subject.getBoolean("ageOver21"));
    }
}
