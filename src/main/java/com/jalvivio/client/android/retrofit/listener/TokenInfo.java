package com.jalvivio.client.android.retrofit.listener;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The OAuth tokens of a signed-in card: who it belongs to, the access and refresh tokens and
 * the access token's lifetime in minutes.
 */
public class TokenInfo implements Parcelable {

    public String username;
    private String cardNumber;
    private String accessToken;
    private String refreshToken;
    private Long expiresIn;

    public TokenInfo() {
    }

    protected TokenInfo(Parcel in) {
        username = in.readString();
        cardNumber = in.readString();
        accessToken = in.readString();
        refreshToken = in.readString();
        expiresIn = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<TokenInfo> CREATOR = new Creator<TokenInfo>() {
        @Override
        public TokenInfo createFromParcel(Parcel in) {
            return new TokenInfo(in);
        }

        @Override
        public TokenInfo[] newArray(int size) {
            return new TokenInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(cardNumber);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeValue(expiresIn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
