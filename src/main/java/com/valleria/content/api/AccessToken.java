/*
 * Holds a token, its expiry, type and refresh token as public strings; toString returns only the
 * access token.
 */
package com.valleria.content.api;

public class AccessToken {

    public String accessToken;
    public String expiresIn;
    public String tokenType;
    public String refreshToken;


    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken() {
    }

    @Override
    public String toString() {
        return accessToken;
    }
}
