package com.jalvivio.client.android.retrofit.listener;

/**
 * A failed call: the message to show and, when the server sent one, the JSON it answered with.
 */
public class ApiFailure extends Exception {

    private final String jsonErrorString;

    public ApiFailure(String errorMsg, String jsonErrorString) {
        super(errorMsg);
        this.jsonErrorString = jsonErrorString;
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public String getJsonErrorString() {
        return jsonErrorString;
    }
}
