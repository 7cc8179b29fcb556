package com.jalvivio.client.android.retrofit.listener;

/**
 * The user behind a card: user name, name and e-mail address.
 */
public class UserInfo {

    public final String username;
    public final String firstName;
    public final String lastName;
    public final String email;

    public UserInfo(String username, String firstName, String lastName, String email) {
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }
}
