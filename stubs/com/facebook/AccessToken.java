// Stand-in for the Facebook SDK (a sign-in and sharing service that is not rebuilt here): the signed-in user's token, which here also holds the profile that the Graph API answers.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;
    final String pictureUrl;

    public AccessToken(String userId, String name, String pictureUrl) {
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
