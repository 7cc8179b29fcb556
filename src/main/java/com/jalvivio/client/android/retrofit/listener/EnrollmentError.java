package com.jalvivio.client.android.retrofit.listener;

/**
 * An enrolment the server refused, with its message.
 */
public class EnrollmentError {

    public final String result;
    public final String errorMessage;

    public EnrollmentError(String result, String errorMessage) {
        this.result = result;
        this.errorMessage = errorMessage;
    }
}
