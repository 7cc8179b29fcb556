package com.jalvivio.client.android.retrofit.listener;

/**
 * The account information of a card: its status and tier. A tier label marked UNREG'D means the
 * card is not registered to a user yet.
 */
public class IdentityInfo {

    private final String accountStatus;
    private final String tierLabel;

    public IdentityInfo(String accountStatus, String tierLabel) {
        this.accountStatus = accountStatus;
        this.tierLabel = tierLabel;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getTierLabel() {
        return tierLabel;
    }

    /** Null when the account information carries no tier label. */
    public Boolean isRegistered() {
        return tierLabel == null ? null : !tierLabel.contains("UNREG'D");
    }
}
