package com.jalvivio.client.android.retrofit.listener;

/**
 * A survey (opt-in) and when the user opted in, if they did.
 */
public class OptInDetails {

    public String code;
    public String title;
    public String description;
    private String optedInDateTime;

    public String getOptedInDateTime() {
        return optedInDateTime;
    }

    public void setOptedInDateTime(String optedInDateTime) {
        this.optedInDateTime = optedInDateTime;
    }
}
